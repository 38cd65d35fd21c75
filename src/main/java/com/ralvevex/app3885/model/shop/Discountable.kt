package com.ralvevex.app3885.model.shop

/**
 * Something whose price after its own discount can be given per currency.
 */
interface Discountable {
    fun discountedPrice(currencyId: Int): Double
}
