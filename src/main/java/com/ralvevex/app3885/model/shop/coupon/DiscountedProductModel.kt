/*
 * A product name with its old and new price.
 */
package com.ralvevex.app3885.model.shop.coupon

data class DiscountedProductModel(val name: String, val newPrice: Double, val oldPrice: Double)
