package com.ralvevex.app3885.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * Answer to a purchase or a paid booking. A redirect URL or parameters mean a web payment is
 * still needed.
 */
data class PurchaseResponse(
        @SerializedName("redirectUrl") val redirectUrl: String? = null,
        @SerializedName("parameters") val parameters: Map<String, String>? = null,
        @SerializedName("paymentProviderType") val paymentProviderType: PaymentProviderType = PaymentProviderType.NONE
)
