/*
 * Picks this provider's shipping price or free-shipping minimum for one currency id, via valueFor.
 */
package com.ralvevex.app3885.model.settings.deliveryprovider

import com.ralvevex.app3885.model.shop.productdetails.price.valueFor

fun DeliveryProvider.shippingPrice(currencyId: Int): Double = shippingPrices.valueFor(currencyId)

fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double = minPricesForFreeShipping.valueFor(currencyId)
