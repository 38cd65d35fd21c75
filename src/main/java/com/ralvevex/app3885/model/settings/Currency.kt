/*
 * A currency: id identifies it, symbolNative is the symbol to display, and code may be null.
 */
package com.ralvevex.app3885.model.settings

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Currency(
        @SerializedName("id") val id: Int,
        @SerializedName("symbolNative") val symbolNative: String,
        @SerializedName("code") val code: String? = null
) : Parcelable
