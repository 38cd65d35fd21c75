/*
 * Empty plain class, so instances compare by identity rather than by value.
 */
package com.ralvevex.app3885.model.eventbus

class UnauthorizedReceivedEvent
