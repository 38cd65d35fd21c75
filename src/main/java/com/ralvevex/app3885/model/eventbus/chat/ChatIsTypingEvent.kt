/*
 * Wraps a ChatIsTypingModel unchanged so it can be posted as one event object.
 */
package com.ralvevex.app3885.model.eventbus.chat

import com.ralvevex.app3885.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent(val isTypingModel: ChatIsTypingModel)
