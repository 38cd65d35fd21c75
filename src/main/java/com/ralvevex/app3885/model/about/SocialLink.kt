/*
 * A social link with an optional icon path and a URL, both with defaults.
 */
package com.ralvevex.app3885.model.about

import com.google.gson.annotations.SerializedName

data class SocialLink(
        @SerializedName("iconPath") val iconPath: String? = null,
        @SerializedName("url") val url: String = ""
)
