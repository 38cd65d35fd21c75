package com.ralvevex.app3885.model.booking.bookingservice

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.booking.AdditionalService
import com.ralvevex.app3885.model.shop.coupon.Discount
import com.ralvevex.app3885.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service. prices are per currency, discounts the service's own fixed discount per
 * currency (isDiscounted tells whether it has one), deposits what a partial card payment takes.
 * couponDiscounts is set locally once a coupon applies to the service. duration is in minutes.
 */
@Parcelize
data class BookingService(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("image") val image: String? = null,
        @SerializedName("duration") val duration: Int = 0,
        @SerializedName("prices") val prices: List<Price> = emptyList(),
        @SerializedName("deposits") val deposits: List<Price> = emptyList(),
        @SerializedName("isDiscounted") val isDiscounted: Boolean = false,
        @SerializedName("discounts") val discounts: List<Discount> = emptyList(),
        @SerializedName("isGroupAppointment") val isGroupAppointment: Boolean = false,
        @SerializedName("additionalServices") val additionalServices: List<AdditionalService> = emptyList(),
        @SerializedName("couponDiscounts") var couponDiscounts: List<Discount>? = null
) : Parcelable

/**
 * The price per currency after the service's own discount (when it has one) and the coupon's,
 * never below zero.
 */
fun BookingService.calculateFinalPrices(): List<Price> = prices.map { price ->
    val own = if (isDiscounted) discounts.filter { it.currencyId == price.currencyId }.sumOf { it.value } else 0.0
    val coupon = couponDiscounts.orEmpty().filter { it.currencyId == price.currencyId }.sumOf { it.value }
    Price(price.currencyId, (price.value - own - coupon).coerceAtLeast(0.0))
}

@JvmName("calculateFinalPricesOf")
fun calculateFinalPrices(service: BookingService): List<Price> = service.calculateFinalPrices()

/**
 * Currency id to the percent taken off by the final price.
 */
fun BookingService.calculateDiscountPercent(): Map<Int, Double> {
    val finals = calculateFinalPrices().associate { it.currencyId to it.value }
    return prices.filter { it.value > 0.0 }.associate { price ->
        price.currencyId to (price.value - (finals[price.currencyId] ?: price.value)) * 100.0 / price.value
    }
}

/**
 * True when some final price is lower than the price.
 */
fun BookingService.isDiscounted(): Boolean {
    val finals = calculateFinalPrices()
    return prices.any { price -> finals.any { it.currencyId == price.currencyId && it.value < price.value } }
}
