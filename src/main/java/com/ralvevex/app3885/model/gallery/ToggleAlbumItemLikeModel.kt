/*
 * JSON payload holding only the albumFileId of the item whose like is toggled.
 */
package com.ralvevex.app3885.model.gallery

import com.google.gson.annotations.SerializedName

data class ToggleAlbumItemLikeModel(
        @SerializedName("albumFileId")
        val albumFileId: Int
)
