/*
 * One wish-list entry. wishId identifies the entry itself and productId the product it refers to,
 * and its prices come as a list of Price.
 */
package com.ralvevex.app3885.model.history

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.shop.productdetails.price.Price

data class WishModel(
        @SerializedName("wishId") val wishId: Int,
        @SerializedName("productId") val productId: Int,
        @SerializedName("name") val name: String,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("prices") val prices: List<Price>
)
