package com.ralvevex.app3885.model.chat

import com.ralvevex.app3885.model.chat.chatmember.ChatMember
import com.google.gson.annotations.SerializedName

/**
 * Hub payload: someone types in a conversation.
 */
data class ChatIsTypingModel(
        @SerializedName("conversationId")
        val conversationId: String?,

        @SerializedName("member")
        val member: ChatMember?
)
