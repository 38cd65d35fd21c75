/*
 * Wraps a ChatSeenModel so a seen-status update travels as one event object.
 */
package com.ralvevex.app3885.model.eventbus.chat

import com.ralvevex.app3885.model.chat.ChatSeenModel

data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)
