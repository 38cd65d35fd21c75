/*
 * A booking category in which every field has a default. The id is 0, there is no image, and the
 * category is visible by default.
 */
package com.ralvevex.app3885.model.booking

import com.google.gson.annotations.SerializedName

data class BookingCategory(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("title") val title: String = "",
        @SerializedName("image") val image: String? = null,
        @SerializedName("isVisible") val isVisible: Boolean = true
)
