/*
 * Turns a product into the opening chat message: its name, the current formatted price and, on the
 * next line, a short description or a fallback string. The product's first file, if there is one,
 * becomes the message's single attachment, filled in according to whether it is an image, an
 * uploaded video or a YouTube link.
 */
package com.ralvevex.app3885.fragment.shop.productdetails

import android.content.Context

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.chat.ChatInitialMessage
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.geekFile.typeOfAttachment
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.firstFile
import com.ralvevex.app3885.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    /**
     * For a product named "Mug" priced "$5.00", the text reads "Mug $5.00", then a line break,
     * then the description.
     */
    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        val productName: String = product.name
        val message: String = StringBuilder().apply {
                append(productName)
                append(" ")
                append(currentFormattedPrice)
                // The platform line separator, read from system properties, splits the header from
                // the description.
                append(System.getProperty("line.separator"))
                append(product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION))
            }.toString()

        val chatInitialMessage = ChatInitialMessage(message)
        // Only the first file is used, and a product with no files gives a message with no
        // attachment.
        product.firstFile()?.let { file ->
            when (file.typeOfAttachment()) {
                ServerAttachmentType.IMAGE -> {
                    val chatAttachment = ServerAttachment()
                    chatAttachment.type = ServerAttachmentType.IMAGE
                    chatAttachment.fileName = file.imageName
                    // The display name comes from the product name, so "Mug" gives "Mug.jpg".
                    chatAttachment.displayName = "$productName.jpg"
                    chatInitialMessage.attachment = chatAttachment
                }

                ServerAttachmentType.VIDEO -> {
                    val chatAttachment = ServerAttachment()
                    chatAttachment.type = ServerAttachmentType.VIDEO
                    chatAttachment.displayName = "$productName.mp4"
                    // Uploaded videos keep the image as a preview and the video itself as the
                    // file.
                    chatAttachment.thumbnail = file.imageName
                    chatAttachment.fileName = file.videoName
                    chatInitialMessage.attachment = chatAttachment
                }

                ServerAttachmentType.YOUTUBE -> {
                    val chatAttachment = ServerAttachment()
                    chatAttachment.type = ServerAttachmentType.YOUTUBE
                    // For YouTube the link goes into fileName, and the video name becomes the
                    // display name.
                    chatAttachment.displayName = file.videoName
                    chatAttachment.fileName = file.url
                    chatAttachment.thumbnail = file.imageName
                    chatAttachment.mediaSize = file.mediaSize
                    chatInitialMessage.attachment = chatAttachment
                }

                else -> throw IllegalArgumentException()
            }
        }
        return chatInitialMessage
    }
}
