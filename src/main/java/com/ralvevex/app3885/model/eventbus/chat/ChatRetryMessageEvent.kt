/*
 * Keeps the message to resend private and exposes it only through getRetryMessage.
 */
package com.ralvevex.app3885.model.eventbus.chat

import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(private val messageToRetry: ChatMessage) {

    fun getRetryMessage() = messageToRetry
}
