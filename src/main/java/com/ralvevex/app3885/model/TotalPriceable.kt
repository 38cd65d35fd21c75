package com.ralvevex.app3885.model

import com.ralvevex.app3885.model.shop.Discountable

/**
 * Something with a total price (e.g. a cart line: unit price times quantity) and a discounted one.
 */
interface TotalPriceable : Priceable, Discountable {
    fun totalPrice(currencyId: Int): Double
    override fun discountedPrice(currencyId: Int): Double
}
