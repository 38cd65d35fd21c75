/*
 * Attachment helpers for ChatMessage; a null attachment list yields null or false.
 */
package com.ralvevex.app3885.model.chat.chatmessage

import com.ralvevex.app3885.model.serverattachment.ServerAttachment

fun ChatMessage.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

val ChatMessage.firstAttachment: ServerAttachment?
    @JvmName("firstAttachmentOf")
    get() = getFirstAttachment()

fun ChatMessage.hasOnlyOneAttachment(): Boolean = attachments?.size == 1
