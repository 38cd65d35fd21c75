/*
 * A titled block of product text; either part may be null, and it is Parcelable for passing
 * between screens.
 */
package com.ralvevex.app3885.model.shop.productdetails

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Description(
        @SerializedName("title") val title: String? = null,
        @SerializedName("text") val text: String? = null
) : Parcelable
