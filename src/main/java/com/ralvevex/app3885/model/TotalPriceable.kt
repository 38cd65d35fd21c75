package com.ralvevex.app3885.model

/**
 * Something with a total price (e.g. a cart line: unit price times quantity) and a discounted one.
 */
interface TotalPriceable {
    fun totalPrice(currencyId: Int): Double
    fun discountedPrice(currencyId: Int): Double
}
