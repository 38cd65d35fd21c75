package com.ralvevex.app3885.model.shop.productdetails.dimension

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.Priceable
import com.ralvevex.app3885.model.shop.Discountable
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.model.shop.productdetails.price.Price
import com.ralvevex.app3885.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * One variant of a product (a combination of options) with its own prices, percent discount and
 * stock. quantityInCart is local: how many of this variant the cart holds.
 */
@Parcelize
data class Dimension(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("options") val options: List<Option> = emptyList(),
        @SerializedName("prices") val prices: List<Price> = emptyList(),
        @SerializedName("discount") val discount: Double = 0.0,
        @SerializedName("isDiscounted") val isDiscounted: Boolean = false,
        @SerializedName("quantity") val quantity: Int = 0,
        @SerializedName("quantityInCart") var quantityInCart: Int = 0
) : Priceable, Discountable, Parcelable {

    val isDiscount: Boolean
        get() = isDiscounted

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)

    override fun discountedPrice(currencyId: Int): Double =
            if (isDiscounted) price(currencyId) * (100.0 - discount) / 100.0 else price(currencyId)

    /**
     * Same variant: same id and same options.
     */
    fun isSameAs(other: Dimension?): Boolean = other != null && other.id == id && other.options == options
}

/**
 * A missing dimension counts as out of stock, as does one whose stock is all in the cart.
 */
fun Dimension?.isOutOfStock(): Boolean = this == null || quantity <= quantityInCart
