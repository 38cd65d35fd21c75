/*
 * A data class holding one non-null ProductModel, whose equality compares that product.
 */
package com.ralvevex.app3885.model.eventbus.shop

import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel

data class WishButtonClickedEvent(val product: ProductModel)
