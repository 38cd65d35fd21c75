/*
 * Per-app feature switches, payment options and sharing setup that the backend sends inside
 * AppConfig. Every parameter has a default, so Kotlin generates a no-argument constructor that
 * Gson uses. Any key missing from the JSON then leaves its flag false, its list empty, or its
 * object at the default.
 */
package com.ralvevex.app3885.model.settings

import com.ralvevex.app3885.model.shop.purchase.PaymentProvider
import com.google.gson.annotations.SerializedName

/**
 * bookingCancellationTimeMs is in milliseconds and is 0 when absent. A missing shareConfig becomes
 * ShareConfig(), whose app link is an empty string, while sharedUrl stays null.
 */
data class AppSettings(
        @SerializedName("isCashPaymentAvailable") val isCashPaymentAvailable: Boolean = false,
        @SerializedName("isCreditCardPaymentAvailable") val isCreditCardPaymentAvailable: Boolean = false,
        @SerializedName("isDeliveryPaymentAvailable") val isDeliveryPaymentAvailable: Boolean = false,
        @SerializedName("isPickFromStoreAvailable") val isPickFromStoreAvailable: Boolean = false,
        @SerializedName("isShopAvailable") val isShopAvailable: Boolean = false,
        @SerializedName("isShopAvailableAllTime") val isShopAvailableAllTime: Boolean = false,
        @SerializedName("isBookingAvailable") val isBookingAvailable: Boolean = false,
        @SerializedName("hasPurchaseFeedback") val hasPurchaseFeedback: Boolean = false,
        @SerializedName("canUserPostFeed") val canUserPostFeed: Boolean = false,
        @SerializedName("hideCommentsAndLikes") val hideCommentsAndLikes: Boolean = false,
        @SerializedName("isAlbumsOnlyShown") val isAlbumsOnlyShown: Boolean = false,
        @SerializedName("isPricesHidden") val isPricesHidden: Boolean = false,
        @SerializedName("isShopAsCatalog") val isShopAsCatalog: Boolean = false,
        @SerializedName("paymentProviders") val paymentProviders: List<PaymentProvider> = emptyList(),
        @SerializedName("bookingCancellationTimeMs") val bookingCancellationTimeMs: Long = 0L,
        @SerializedName("shareConfig") val shareConfig: ShareConfig = ShareConfig(),
        @SerializedName("sharedUrl") val sharedUrl: String? = null
)
