package com.ralvevex.app3885.model.feedback

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One choice of a radio or emoji question; imageName is the emoji picture of an emoji variant.
 */
@Parcelize
data class RadioButtonModel(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("text") val text: String = "",
        @SerializedName("imageName") val imageName: String? = null
) : Parcelable
