/*
 * Picks the first price whose currency id matches the given currency and formats it, or returns an
 * empty string when none matches.
 */
package com.ralvevex.app3885.util

import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.shop.productdetails.price.Price

fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>): String {
    val price = prices.firstOrNull { it.currencyId == currency.id }
    return price?.let { formatPrice(currency, it.value) } ?: ""
}
