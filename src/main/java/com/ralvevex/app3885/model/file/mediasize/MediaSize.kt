package com.ralvevex.app3885.model.file.mediasize

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Pixel size of an image or video.
 */
@Parcelize
data class MediaSize(
        @SerializedName("width")
        val width: Int,

        @SerializedName("height")
        val height: Int
) : Parcelable
