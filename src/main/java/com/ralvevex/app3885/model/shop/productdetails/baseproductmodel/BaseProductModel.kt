package com.ralvevex.app3885.model.shop.productdetails.baseproductmodel

import android.os.Parcelable
import com.ralvevex.app3885.model.Priceable
import com.ralvevex.app3885.model.shop.Discountable
import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app3885.model.shop.productdetails.price.Price
import com.ralvevex.app3885.model.shop.productdetails.price.valueFor

/**
 * What product lists and the option picker share between full products and proposed products.
 * The discount is a percent of the price.
 */
abstract class BaseProductModel : Priceable, Discountable, Parcelable {
    abstract val id: Int
    abstract val prices: List<Price>
    abstract val discount: Double
    abstract val isDiscounted: Boolean
    abstract val isDeleted: Boolean
    abstract val dimensions: List<Dimension>?
    abstract var pickedDimension: Dimension?

    val isDiscount: Boolean
        get() = isDiscounted

    val hasAnyDimension: Boolean
        get() = !dimensions.isNullOrEmpty()

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)

    override fun discountedPrice(currencyId: Int): Double =
            if (isDiscounted) price(currencyId) * (100.0 - discount) / 100.0 else price(currencyId)
}

/**
 * The dimension with the lowest price after discount in the currency, or null without dimensions.
 */
fun BaseProductModel.lowestPriceDimension(currencyId: Int): Dimension? =
        dimensions?.minByOrNull { it.discountedPrice(currencyId) }

/**
 * True when every dimension costs the same in the currency (also without dimensions).
 */
fun BaseProductModel.isDimensionPriceSame(currencyId: Int): Boolean =
        dimensions.orEmpty().map { it.discountedPrice(currencyId) }.distinct().size <= 1
