/*
 * True only for VIDEO: YOUTUBE and YOUKU return false here, unlike GeekFile.isVideoFile.
 */
package com.ralvevex.app3885.model.serverattachment

import com.ralvevex.app3885.model.file.ServerAttachmentType

fun ServerAttachment.isVideo(): Boolean = type == ServerAttachmentType.VIDEO
