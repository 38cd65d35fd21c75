package com.ralvevex.app3885.model.shop.productdetails.component

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.Priceable
import com.ralvevex.app3885.model.shop.productdetails.price.Price
import com.ralvevex.app3885.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * An ingredient (sub product) that can be added to a product. componentQuantity is the most that
 * may be picked. canBeFree marks components that count towards the product's free allowance.
 * The counts and free currencies are local picks.
 */
@Parcelize
data class Component(
        @SerializedName("productId") val productId: Int = 0,
        @SerializedName("productName") val productName: String = "",
        @SerializedName("imageName") val imageName: String? = null,
        @SerializedName("componentQuantity") val componentQuantity: Int? = null,
        @SerializedName("prices") val prices: List<Price> = emptyList(),
        @SerializedName("canBeFree") val canBeFree: Boolean = false,
        @SerializedName("selectedFreeCount") var selectedFreeCount: Int = 0,
        @SerializedName("selectedNotFreeCount") var selectedNotFreeCount: Int = 0,
        @SerializedName("freeCurrencyIds") var freeCurrencyIds: List<Int> = emptyList()
) : Priceable, Parcelable {

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)
}

fun Component.productPicture(): String? = imageName

fun Component.totalQuantity(): Int = selectedFreeCount + selectedNotFreeCount

/**
 * Whether this component is currently offered free in the currency.
 */
fun Component.isFree(currencyId: Int): Boolean = canBeFree && freeCurrencyIds.contains(currencyId)

/**
 * Whether the free badge shows: offered free and a price that free actually saves.
 */
fun Component.freeStatus(currencyId: Int): Boolean = isFree(currencyId) && price(currencyId) > 0.0

fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    freeCurrencyIds = if (isFree && canBeFree) {
        (freeCurrencyIds + currencyId).distinct()
    } else {
        freeCurrencyIds - currencyId
    }
}

/**
 * What the picked components cost per product unit: only the paid picks count.
 */
fun Component.pickedPrice(currencyId: Int): Double = price(currencyId) * selectedNotFreeCount
