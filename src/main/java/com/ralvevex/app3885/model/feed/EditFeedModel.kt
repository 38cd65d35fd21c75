package com.ralvevex.app3885.model.feed

import com.ralvevex.app3885.model.OpenGraph
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

/**
 * Body and answer of a post edit: the post id with its new text, attachments and preview.
 */
class EditFeedModel {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("description")
    var description: String? = null

    @SerializedName("attachments")
    var attachments: List<ServerAttachment>? = null

    @SerializedName("openGraph")
    var openGraph: OpenGraph? = null
}
