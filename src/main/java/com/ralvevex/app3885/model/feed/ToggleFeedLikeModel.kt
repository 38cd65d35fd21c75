/*
 * Gson body carrying only the id of the post to like or unlike.
 */
package com.ralvevex.app3885.model.feed

import com.google.gson.annotations.SerializedName

data class ToggleFeedLikeModel(
        @SerializedName("feedId")
        val feedId: Int
)
