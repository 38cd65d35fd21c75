/*
 * Carries a nullable conversation id, so subscribers must handle a null value.
 */
package com.ralvevex.app3885.model.eventbus.chat

data class ChatOpenedEvent(val conversationId: String?)
