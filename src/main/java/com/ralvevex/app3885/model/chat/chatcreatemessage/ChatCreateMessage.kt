package com.ralvevex.app3885.model.chat.chatcreatemessage

import com.ralvevex.app3885.model.Location
import com.ralvevex.app3885.model.chat.MessageType
import com.ralvevex.app3885.model.chat.chatmember.ChatMember
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

/**
 * Body of a new chat message. Without a conversationId the server opens a conversation with the
 * members; randomId lets the client match the server's copy with its local preview.
 */
data class ChatCreateMessage(
        @SerializedName("conversationId")
        var conversationId: String? = null,

        @SerializedName("randomId")
        var randomId: String,

        @SerializedName("body")
        var body: String? = null,

        @SerializedName("members")
        var members: List<ChatMember>? = null,

        @SerializedName("type")
        var type: MessageType = MessageType.SIMPLE,

        @SerializedName("location")
        var location: Location? = null,

        @SerializedName("attachments")
        var attachments: List<ServerAttachment>? = null
)
