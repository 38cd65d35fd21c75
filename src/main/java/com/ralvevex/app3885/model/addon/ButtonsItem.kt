/*
 * A section button: an optional label and a required URL.
 */
package com.ralvevex.app3885.model.addon

import com.google.gson.annotations.SerializedName

data class ButtonsItem(
        @SerializedName("name") val name: String?,
        @SerializedName("url") val url: String
)
