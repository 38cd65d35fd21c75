/*
 * Latitude and longitude that Gson reads from JSON, made Parcelable so that Location, which holds
 * them, can be parcelled too.
 */
package com.ralvevex.app3885.model.about

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinates(
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double
) : Parcelable
