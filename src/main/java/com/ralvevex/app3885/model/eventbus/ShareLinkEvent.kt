/*
 * Event class with no fields, so subscribers react to its type alone.
 */
package com.ralvevex.app3885.model.eventbus

class ShareLinkEvent
