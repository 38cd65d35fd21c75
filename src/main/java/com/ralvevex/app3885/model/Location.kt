/*
 * A place given as an optional address plus required coordinates, made Parcelable by Parcelize so
 * it can be passed in bundles and intents.
 */
package com.ralvevex.app3885.model

import android.os.Parcelable
import com.ralvevex.app3885.model.about.Coordinates
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(
        @SerializedName("address") val address: String?,
        @SerializedName("coordinates") val coordinates: Coordinates
) : Parcelable
