/*
 * Turns gallery files back into server attachments. The type that typeOfAttachment reports for
 * each file decides which of the file's fields fill which attachment fields.
 */
package com.ralvevex.app3885.model.adapter

import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.file.geekFile.typeOfAttachment
import com.ralvevex.app3885.model.serverattachment.ServerAttachment

/**
 * The reverse of ToGeekFileConverter.
 */
class ToServerAttachmentConverter {

    fun convert(files: List<GeekFile>): List<ServerAttachment> = files.map { convert(it) }

    fun convert(file: GeekFile): ServerAttachment = when (val type = file.typeOfAttachment()) {
        // For a video, the video name becomes the file name and the picture becomes the thumbnail.
        ServerAttachmentType.VIDEO -> ServerAttachment(fileName = file.videoName, thumbnail = file.imageName,
                type = type, mediaSize = file.mediaSize)
        // For a hosted video, the page URL becomes the file name and the title becomes the display
        // name. Any other type is sent with its picture as the file name.
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> ServerAttachment(fileName = file.url,
                thumbnail = file.imageName, displayName = file.videoName, type = type, mediaSize = file.mediaSize)
        else -> ServerAttachment(fileName = file.imageName, type = type, mediaSize = file.mediaSize)
    }
}
