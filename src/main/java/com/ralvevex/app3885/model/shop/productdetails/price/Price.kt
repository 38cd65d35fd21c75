package com.ralvevex.app3885.model.shop.productdetails.price

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A price in one currency.
 */
@Parcelize
data class Price(
        @SerializedName("currencyId") val currencyId: Int = 0,
        @SerializedName("value") val value: Double = 0.0
) : Parcelable

/**
 * The value in the given currency, or 0.0 when the list has none for it.
 */
fun List<Price>?.valueFor(currencyId: Int): Double =
        this?.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0
