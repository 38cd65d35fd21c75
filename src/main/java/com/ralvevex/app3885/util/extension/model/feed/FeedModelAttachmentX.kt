/*
 * Exposes the model's firstAttachment property as a function, returned as is, null included.
 */
@file:JvmName("FeedModelAttachmentXKt")

package com.ralvevex.app3885.util.extension.model.feed

import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.serverattachment.ServerAttachment

fun FeedModel.getFirstAttachment(): ServerAttachment? = firstAttachment
