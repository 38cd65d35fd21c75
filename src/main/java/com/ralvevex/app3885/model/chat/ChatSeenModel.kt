/*
 * Payload marking message messageId as seen in conversation conversationId.
 */
package com.ralvevex.app3885.model.chat

import com.google.gson.annotations.SerializedName

data class ChatSeenModel(
        @SerializedName("conversationId")
        val conversationId: String?,

        @SerializedName("messageId")
        val messageId: Int
)
