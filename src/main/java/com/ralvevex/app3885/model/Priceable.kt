package com.ralvevex.app3885.model

/**
 * Something with a price in each of the app's currencies.
 */
interface Priceable {
    fun price(currencyId: Int): Double
}
