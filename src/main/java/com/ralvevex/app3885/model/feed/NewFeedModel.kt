/*
 * Mutable Gson body for creating a post, with the same text, attachments and preview fields as
 * EditFeedModel but no id.
 */
package com.ralvevex.app3885.model.feed

import com.ralvevex.app3885.model.OpenGraph
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

/**
 * Body of a new post.
 */
class NewFeedModel {
    @SerializedName("description")
    var description: String? = null

    @SerializedName("attachments")
    var attachments: List<ServerAttachment>? = null

    @SerializedName("openGraph")
    var openGraph: OpenGraph? = null
}
