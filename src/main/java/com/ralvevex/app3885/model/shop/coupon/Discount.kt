/*
 * A fixed discount value for one currency id, Parcelable so screens can pass it along.
 */
package com.ralvevex.app3885.model.shop.coupon

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Discount(
        @SerializedName("currencyId") val currencyId: Int = 0,
        @SerializedName("value") val value: Double = 0.0
) : Parcelable
