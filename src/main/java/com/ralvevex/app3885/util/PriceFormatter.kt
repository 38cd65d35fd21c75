/*
 * Builds price strings from the currency's native symbol followed by the amount with two decimals,
 * rounded half up. The public overloads read the amount for the currency's id from a Priceable,
 * Discountable or TotalPriceable, or take a raw double. They all share one private formatter. Each
 * overload returns an empty string when the currency check fails, and the Discountable one also
 * does so for a null item.
 */
package com.ralvevex.app3885.util

import com.ralvevex.app3885.model.Priceable
import com.ralvevex.app3885.model.TotalPriceable
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.shop.Discountable
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Example: 0.125 gives 0.13 and 3.0 gives 3.00; the decimal separator follows the default locale.
 */
private val PRICE_FORMAT = DecimalFormat("0.00").apply { roundingMode = RoundingMode.HALF_UP }

fun formatPrice(currency: Currency, priceable: Priceable) =
        if (isCurrencyValid(currency)) getFormattedPrice(currency, priceable.price(currency.id)) else ""

fun formatPrice(currency: Currency, discountable: Discountable?) =
        if (isCurrencyValid(currency) && discountable != null) getFormattedPrice(currency, discountable.discountedPrice(currency.id)) else ""

fun formatPrice(currency: Currency, discountable: TotalPriceable) =
        if (isCurrencyValid(currency)) getFormattedPrice(currency, discountable.totalPrice(currency.id)) else ""

fun formatPrice(currency: Currency, price: Double) =
        if (isCurrencyValid(currency)) getFormattedPrice(currency, price) else ""

fun formatDiscountedPrice(currency: Currency, price: Double) =
        if (isCurrencyValid(currency)) getFormattedDiscountedPrice(currency, price) else ""

private fun getFormattedPrice(currency: Currency, price: Double) =
        currency.symbolNative + PRICE_FORMAT.format(price)

/**
 * Unlike the plain form, this prefixes a dash and a space and puts a space after the symbol, so
 * 5.0 becomes dash, space, symbol, space, 5.00.
 */
private fun getFormattedDiscountedPrice(currency: Currency, price: Double) =
        "- " + currency.symbolNative + " " + PRICE_FORMAT.format(price)

private fun isCurrencyValid(currency: Currency?) = currency != null
