/*
 * A delivery option with an isMinimumPriceEnabled flag, its shipping prices and its minimums for
 * free shipping. Both are lists of Price, which DeliveryProviderX resolves for one currency, and
 * both default to empty.
 */
package com.ralvevex.app3885.model.settings.deliveryprovider

import com.ralvevex.app3885.model.shop.productdetails.price.Price
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeliveryProvider(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("isMinimumPriceEnabled") val isMinimumPriceEnabled: Boolean = false,
        @SerializedName("shippingPrices") val shippingPrices: List<Price> = emptyList(),
        @SerializedName("minPricesForFreeShipping") val minPricesForFreeShipping: List<Price> = emptyList()
) : Parcelable
