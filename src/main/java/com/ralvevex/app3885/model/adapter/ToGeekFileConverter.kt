package com.ralvevex.app3885.model.adapter

import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.serverattachment.ServerAttachment

/**
 * Turns attachments into gallery files: an image's file is its picture; a video's file is the
 * video with its thumbnail as picture; a hosted video (YouTube/Youku) keeps its page URL, its
 * display name as title and its thumbnail as picture.
 */
class ToGeekFileConverter {

    fun convert(attachments: List<ServerAttachment>): List<GeekFile> = attachments.map { convert(it) }

    fun convert(attachment: ServerAttachment): GeekFile = when (attachment.type) {
        ServerAttachmentType.VIDEO -> GeekFile(imageName = attachment.thumbnail, videoName = attachment.fileName,
                type = attachment.type, mediaSize = attachment.mediaSize)
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> GeekFile(imageName = attachment.thumbnail,
                videoName = attachment.displayName, url = attachment.fileName, type = attachment.type,
                mediaSize = attachment.mediaSize)
        else -> GeekFile(imageName = attachment.fileName, type = attachment.type ?: ServerAttachmentType.IMAGE,
                mediaSize = attachment.mediaSize)
    }
}
