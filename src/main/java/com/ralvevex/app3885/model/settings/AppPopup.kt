package com.ralvevex.app3885.model.settings

import com.google.gson.annotations.SerializedName

/**
 * A marketing popup shown when the section named by trigger opens, after delay seconds.
 */
data class AppPopup(
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("delay") val delay: Int? = null,
        @SerializedName("buttonTitle") val buttonTitle: String? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("trigger") val trigger: TriggerType? = null
)
