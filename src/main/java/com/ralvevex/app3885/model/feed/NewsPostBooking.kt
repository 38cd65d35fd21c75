package com.ralvevex.app3885.model.feed

import com.ralvevex.app3885.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName

/**
 * The booking service a BOOKING post advertises; duration in minutes.
 */
data class NewsPostBooking(
        @SerializedName("description")
        val description: String?,

        @SerializedName("duration")
        val duration: Int?,

        @SerializedName("prices")
        val prices: List<Price>?
)
