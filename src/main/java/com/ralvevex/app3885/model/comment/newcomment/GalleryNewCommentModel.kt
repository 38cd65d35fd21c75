package com.ralvevex.app3885.model.comment.newcomment

import com.google.gson.annotations.SerializedName

/**
 * Body of a new comment on the gallery item commentsObjectId.
 */
data class GalleryNewCommentModel(
        @SerializedName("commentsObjectId")
        val commentsObjectId: Int,

        @SerializedName("comment")
        val comment: String
)
