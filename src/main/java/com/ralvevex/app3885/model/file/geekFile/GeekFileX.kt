package com.ralvevex.app3885.model.file.geekFile

import com.ralvevex.app3885.model.file.ServerAttachmentType

/**
 * The type the file has as an attachment: its own type, else VIDEO when it names a video file and
 * IMAGE otherwise.
 */
fun GeekFile.typeOfAttachment(): ServerAttachmentType =
        type ?: if (!videoName.isNullOrEmpty()) ServerAttachmentType.VIDEO else ServerAttachmentType.IMAGE

fun GeekFile.isVideoFile(): Boolean = when (typeOfAttachment()) {
    ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> true
    else -> false
}
