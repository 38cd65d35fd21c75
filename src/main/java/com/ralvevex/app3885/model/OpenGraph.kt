package com.ralvevex.app3885.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The Open Graph preview of a link in a post.
 */
@Parcelize
data class OpenGraph(
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("url") val url: String?
) : Parcelable
