package com.ralvevex.app3885.model.chat.chatmessage

import android.os.Parcelable
import com.ralvevex.app3885.model.Location
import com.ralvevex.app3885.model.chat.ListItem
import com.ralvevex.app3885.model.chat.MessageStatus
import com.ralvevex.app3885.model.chat.MessageType
import com.ralvevex.app3885.model.chat.chatmember.ChatMember
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A chat message, from the REST API and from the chat hub. createdOn is epoch milliseconds.
 * randomId is the client's own id of a message, so the server's echo replaces the local preview.
 * attachmentModel is the local file of a message still uploading and is never sent.
 */
@Parcelize
data class ChatMessage(
        @SerializedName("id")
        private var messageId: Int = 0,

        @SerializedName("createdOn")
        var createdOn: Long = 0,

        @SerializedName("isOwn")
        private var own: Boolean = false,

        @SerializedName("status")
        var status: MessageStatus? = null,

        @SerializedName("owner")
        var owner: ChatMember = ChatMember(),

        @SerializedName("type")
        var messageType: MessageType? = MessageType.SIMPLE,

        @SerializedName("conversationId")
        var conversationId: String? = null,

        @SerializedName("randomId")
        var randomId: String? = null,

        @SerializedName("body")
        var body: String? = null,

        @SerializedName("location")
        var location: Location? = null,

        @SerializedName("recipients")
        var recipients: List<ChatMember>? = null,

        @SerializedName("attachments")
        var attachments: List<ServerAttachment>? = null,

        @Transient
        var attachmentModel: AttachmentModel? = null
) : ListItem, IdentifiedMessage, Parcelable {

    /**
     * A message written on this device: isSelectedMsg marks it as the user's own.
     */
    constructor(createdOn: Long,
                isSelectedMsg: Boolean,
                messageStatus: MessageStatus?,
                owner: ChatMember,
                type: MessageType?,
                conversationId: String?,
                randomId: String?,
                body: String?,
                location: Location?,
                recipients: List<ChatMember>?,
                attachmentsModel: AttachmentModel?) : this(0, createdOn, isSelectedMsg, messageStatus, owner,
            type, conversationId, randomId, body, location, recipients, null, attachmentsModel)

    override fun getType(): Int = 1

    override fun getId(): Int = messageId

    override fun isOwn(): Boolean = own
}
