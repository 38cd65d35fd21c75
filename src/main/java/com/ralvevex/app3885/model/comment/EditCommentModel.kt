package com.ralvevex.app3885.model.comment

import com.google.gson.annotations.SerializedName

/**
 * Body of a comment edit: the comment's id and its new text.
 */
class EditCommentModel(
        @SerializedName("id")
        private val id: Int,

        @SerializedName("text")
        private val text: String
) {
    fun getId(): Int = id

    fun getText(): String = text
}
