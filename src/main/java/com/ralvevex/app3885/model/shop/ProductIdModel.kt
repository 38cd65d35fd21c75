/*
 * Wraps a single product id under the JSON key productId.
 */
package com.ralvevex.app3885.model.shop

import com.google.gson.annotations.SerializedName

data class ProductIdModel(@SerializedName("productId") val productId: Int)
