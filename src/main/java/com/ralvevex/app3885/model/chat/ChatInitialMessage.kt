package com.ralvevex.app3885.model.chat

import android.os.Parcelable
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * A message prepared before a chat room opens (e.g. a product shared to the support chat).
 */
@Parcelize
data class ChatInitialMessage(
        val message: String,
        var attachment: ServerAttachment? = null
) : Parcelable
