package com.ralvevex.app3885.model.settings

import com.google.gson.annotations.SerializedName

/**
 * Links put in shared messages: the app's link, and a feed link pattern in which replaceableKey
 * stands for the post id.
 */
data class ShareConfig(
        @SerializedName("app") val app: String = "",
        @SerializedName("feedPattern") val feedPattern: String? = null,
        @SerializedName("replaceableKey") val replaceableKey: String? = null
)
