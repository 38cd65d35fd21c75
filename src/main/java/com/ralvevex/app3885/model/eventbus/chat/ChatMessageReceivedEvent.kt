/*
 * Wraps one ChatMessage and, unlike the other chat events here, implements the Event interface.
 */
package com.ralvevex.app3885.model.eventbus.chat

import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.eventbus.Event

data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event
