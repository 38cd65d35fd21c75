/*
 * Fills the price views of product list rows and detail screens with a hidden price, a plain
 * price, or a struck-through full price above a discounted one. Each entry point decides whether
 * the price comes from a dimension or from the product itself, then passes it to updatePrice or
 * updateDiscountPrice, which format it in the given currency. Detail screens get their currency
 * from getValidCurrency, which falls back to the first available currency when the selected one is
 * not offered.
 */
package com.ralvevex.app3885.recycler.util

import android.graphics.Paint
import android.widget.TextView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.Priceable
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.shop.Discountable
import com.ralvevex.app3885.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app3885.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app3885.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.extension.android.setVisible

fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel, currency: Currency,
                          startFromLabel: TextView?, priceView: TextView, oldPriceView: TextView?) {
    val currencyId = currency.id
    val isDimensionPriceSame = model.isDimensionPriceSame(currencyId)

    if (isPriceHidden) {
        priceView.setVisible(false)
    } else {
        // The start-from label is only ever made visible in this branch, and only when dimensions
        // are priced differently.
        if (model.hasAnyDimension) {
            if (startFromLabel != null) {
                if (!isDimensionPriceSame) {
                    startFromLabel.setVisible(true)
                }
            }

            // A picked dimension wins, otherwise the first listed one is used; first() throws if
            // the list is present but empty.
            val dimension = model.pickedDimension
                    ?: model.dimensions?.first()

            if (dimension != null) {
                if (dimension.isDiscount) {
                    updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
                } else {
                    // Writes the text directly rather than through updatePrice, so oldPriceView
                    // keeps whatever visibility it already had.
                    priceView.text = formatPrice(currency, dimension.price(currencyId))
                }
            } else {
                // Reached only when nothing is picked and the dimension list is null; the !!
                // requires that a lowest-priced dimension can still be found.
                val lowestPriceDimension = model.lowestPriceDimension(currencyId)!!
                priceView.text = formatPrice(currency, lowestPriceDimension.price(currencyId))
            }
        } else {
            if (model.isDiscount) {
                // With a discount and equal dimension prices the label is hidden; in every other
                // case it is left as it was.
                if (isDimensionPriceSame && startFromLabel != null) {
                    startFromLabel.setVisible(false)
                }

                updateDiscountPrice(oldPriceView, priceView, currency, model, model)
            } else {
                updatePrice(oldPriceView, priceView, currency, model)
            }
        }
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            dimension: Dimension?, priceView: TextView, oldPriceView: TextView?) {
    val currency = getValidCurrency(menuController)

    if (isPriceHidden) {
        priceView.setVisible(false)
    } else {
        // The dimension's price is used only when the product has dimensions and one was passed
        // in; otherwise the product's own price applies.
        if (model.hasAnyDimension && dimension != null) {
            if (dimension.isDiscount) {
                updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
            } else {
                updatePrice(oldPriceView, priceView, currency, dimension)
            }
        } else {
            if (model.isDiscount) {
                updateDiscountPrice(oldPriceView, priceView, currency, model, model)
            } else {
                updatePrice(oldPriceView, priceView, currency, model)
            }
        }
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            priceView: TextView, oldPriceView: TextView) {
    // Passes no dimension, so the product-level price is always shown.
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

fun getValidCurrency(menuController: MenuController): Currency {
    val appConfigStorage = menuController.appConfigStorage
    var currency = menuController.currency

    val availableCurrencies = appConfigStorage.availableCurrencies
    // Currencies are matched by id. For example, a selected id missing from the list [A, B] gives
    // A, and first() throws if the list is empty at that point.
    val isCurrencyAvailable = availableCurrencies.any { item -> item.id == currency.id }

    if (!isCurrencyAvailable) {
        // if currency not available currently, choose the first one
        currency = availableCurrencies.first()
    }
    return currency
}

/**
 * Needs its own JVM name: this extension and the top-level function above would otherwise both
 * compile to a static getValidCurrency(MenuController) in the same file class.
 */
@JvmName("getValidCurrencyOf")
fun MenuController.getValidCurrency(): Currency = getValidCurrency(this)

private fun updatePrice(oldPriceView: TextView?, priceView: TextView,
                                currency: Currency, priceable: Priceable) {
    oldPriceView?.setVisible(false)
    priceView.text = formatPrice(currency, priceable.price(currency.id))
}

private fun updateDiscountPrice(oldPriceView: TextView?, priceView: TextView,
                                currency: Currency, priceable: Priceable,
                                discountable: Discountable) {
    oldPriceView?.run {
        setVisible(true)
        // The flag is OR-ed in and never cleared. A reused view still shows a plain price
        // correctly only because updatePrice hides oldPriceView.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        text = formatPrice(currency, priceable.price(currency.id))
    }
    // The Priceable gives the full price for the struck-through line, and the Discountable gives
    // the reduced one; callers pass the same object as both.
    priceView.text = formatPrice(currency, discountable.discountedPrice(currency.id))
}
