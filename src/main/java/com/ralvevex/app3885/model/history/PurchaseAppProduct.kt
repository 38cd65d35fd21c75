package com.ralvevex.app3885.model.history

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.settings.Currency

/**
 * A product line of a past purchase; its components use the same shape.
 */
data class PurchaseAppProduct(
        @SerializedName("name") val name: String,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("amount") val amount: Int,
        @SerializedName("price") val price: Double,
        @SerializedName("priceWithDiscount") val priceWithDiscount: Double,
        @SerializedName("currency") val currency: Currency,
        @SerializedName("productComponents") val productComponents: List<PurchaseAppProduct>?
)
