/*
 * Declares no fields, so only its type carries meaning, and instances compare by reference.
 */
package com.ralvevex.app3885.model.eventbus.feed

class FeedFocusLostEvent
