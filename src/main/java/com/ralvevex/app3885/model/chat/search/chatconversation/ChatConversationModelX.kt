/*
 * Wraps one message as a client-to-client conversation entry with one new message and its owner as
 * sole member.
 */
package com.ralvevex.app3885.model.chat.search.chatconversation

import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage

fun fromMessage(message: ChatMessage): ChatConversationModel {
    return ChatConversationModel(message.conversationId,
            1,
            ChatConversationModel.Type.CLIENT_TO_CLIENT,
            message,
            arrayListOf(message.owner))
}
