package com.ralvevex.app3885.model.booking

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A service that can be booked together with a main one. duration is in minutes.
 */
@Parcelize
data class AdditionalService(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String? = null,
        @SerializedName("duration") val duration: Int = 0,
        @SerializedName("image") val image: String? = null,
        @SerializedName("prices") val prices: List<Price> = emptyList()
) : Parcelable
