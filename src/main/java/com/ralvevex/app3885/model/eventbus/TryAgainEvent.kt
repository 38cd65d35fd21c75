/*
 * Event class with no fields; each instance carries no state beyond its type.
 */
package com.ralvevex.app3885.model.eventbus

class TryAgainEvent
