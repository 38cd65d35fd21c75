/*
 * Builds the short preview text shown for a conversation's last message. A non-empty body is
 * returned as it is; otherwise the text is made from localized labels for the message's attachment
 * types, or a location label when there are no attachments. getAttachmentsMessage counts the
 * attachments by type, and getLastMessageString appends one label for each distinct type.
 */
package com.ralvevex.app3885.util

import android.content.Context
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.util.extension.sortHashMapByValue

fun getLastMessageChatHistory(model: ChatConversationModel, context: Context): String {
    return with (model.lastMessage) {
        // A null or empty body falls through to the attachment/location label, which needs
        // lastMessage and its attachments list to be non-null.
        if (this?.body.isNullOrEmpty()) getLastMessageString(model, context)
        else this?.body!!
    }
}

private fun getLastMessageString(model: ChatConversationModel, context: Context): String {
    val attachmentsMessage = getAttachmentsMessage(model.lastMessage!!.attachments!!)
    val messageString = StringBuilder()
    val location = model.lastMessage!!.location
    // Attachments win over location; with neither, the result is an empty string. Type values
    // outside the four listed cases add no text.
    if (attachmentsMessage.size > 0) {
        attachmentsMessage.forEach {
            when (it.key) {
                ServerAttachmentType.IMAGE.value ->
                    messageString.append(context.getString(R.string.ATTACHMENT_IMAGE))
                ServerAttachmentType.VIDEO.value ->
                    messageString.append(context.getString(R.string.ATTACHMENT_VIDEO))
                ServerAttachmentType.AUDIO.value ->
                    messageString.append(context.getString(R.string.ATTACHMENT_AUDIO))
                ServerAttachmentType.FILE.value ->
                    messageString.append(context.getString(R.string.ATTACHMENT_FILE))
            }
        }
    } else if (location != null) {
        messageString.append(context.getString(R.string.LOCATION))
    }
    return messageString.toString()
}

/**
 * Counts attachments per type value, for example [IMAGE, IMAGE, FILE] gives {IMAGE: 2, FILE: 1},
 * then returns the map reordered by sortHashMapByValue.
 */
private fun getAttachmentsMessage(attachments: List<ServerAttachment>): HashMap<Int, Int> {
    val map = HashMap<Int, Int>()
    attachments.forEach {
        val attachmentType = it.type.value
        if (map.containsKey(attachmentType)) {
            val amountOfAttachmentsByType = map[attachmentType]!!
            map[attachmentType] = amountOfAttachmentsByType.inc()
        } else {
            map[attachmentType] = 1
        }
    }
    return map.sortHashMapByValue()
}
