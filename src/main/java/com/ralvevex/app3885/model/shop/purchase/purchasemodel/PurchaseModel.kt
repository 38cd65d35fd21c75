package com.ralvevex.app3885.model.shop.purchase.purchasemodel

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.history.PurchaseAppProduct
import com.ralvevex.app3885.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A past purchase. status: 0 new, 1 in progress, 2 delivered, 3 returned.
 */
data class PurchaseModel(
        @SerializedName("id") val id: Int,
        @SerializedName("orderedDate") val orderedDate: LocalDateTime,
        @SerializedName("status") val status: Int,
        @SerializedName("price") val price: Double,
        @SerializedName("discount") val discount: Double,
        @SerializedName("shipmentPrice") val shipmentPrice: Double,
        @SerializedName("currency") val currency: Currency,
        @SerializedName("products") val products: List<PurchaseAppProduct>
)
