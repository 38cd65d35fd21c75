package com.ralvevex.app3885.model.feed

import com.google.gson.annotations.SerializedName

/**
 * The like counter of one post, kept between screens: id -1 means none is stored.
 */
data class FeedLikesCounter(
        @SerializedName("id")
        val id: Int,

        @SerializedName("likesCount")
        val likesCount: Int
)
