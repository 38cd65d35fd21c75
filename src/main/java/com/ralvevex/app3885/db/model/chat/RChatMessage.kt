/*
 * Converts a ChatMessage to and from a stored row. The message itself becomes JSON, while the
 * attachment's uri, type name and uploaded file get their own columns and are put back onto the
 * parsed message.
 */
package com.ralvevex.app3885.db.model.chat

import android.net.Uri
import com.ralvevex.app3885.db.model.RealmConvertAdapter
import com.ralvevex.app3885.db.model.storageGson
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.UploadedFileModel
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * A chat message waiting to be sent again: its randomId, its JSON form and the local file it
 * still has to upload. toRealmObject leaves it unmanaged; it is stored with the table whose list
 * holds it.
 */
open class RChatMessage(
        var randomId: String? = null,
        var conversationId: String? = null,
        var json: String? = null,
        var attachmentUri: String? = null,
        var attachmentType: String? = null,
        var uploadedFileJson: String? = null
) : RealmObject(), RealmConvertAdapter<ChatMessage> {

    /**
     * A message without an attachment stores null in all three attachment columns.
     */
    override fun toRealmObject(realm: Realm, origin: ChatMessage): RChatMessage {
        val attachment = origin.attachmentModel
        return RChatMessage(origin.randomId, origin.conversationId, storageGson.toJson(origin),
                attachment?.fileUri?.toString(), attachment?.type?.name,
                attachment?.uploadedFile?.let { storageGson.toJson(it) })
    }

    override fun fromRealm(realmObject: RealmObject?): ChatMessage? {
        // A null row gives a null message.
        val stored = realmObject as RChatMessage? ?: return null
        val message = storageGson.fromJson(stored.json, ChatMessage::class.java)
        val uri = stored.attachmentUri
        val type = stored.attachmentType
        // The attachment is rebuilt only when both uri and type were stored, and it replaces
        // whatever the JSON parsed into attachmentModel. A file that was picked but not yet
        // uploaded comes back with uploadedFile null.
        if (uri != null && type != null) {
            // valueOf throws when a stored type name matches no ServerAttachmentType constant.
            message.attachmentModel = AttachmentModel(Uri.parse(uri), ServerAttachmentType.valueOf(type),
                    uploadedFile = stored.uploadedFileJson?.let { storageGson.fromJson(it, UploadedFileModel::class.java) })
        }
        return message
    }
}
