/*
 * A device position as latitude and longitude, read and written by Gson under those names.
 */
package com.ralvevex.app3885.model

import com.google.gson.annotations.SerializedName

data class DeviceLocationModel(
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double
)
