package com.ralvevex.app3885.model.booking.payment

import com.google.gson.annotations.SerializedName

/**
 * isFull: the whole price is paid, otherwise only the deposit.
 */
data class BookingPaymentInfo(
        @SerializedName("paymentType") val paymentType: PaymentType,
        @SerializedName("currencyId") val currencyId: Int,
        @SerializedName("isFull") val isFull: Boolean,
        @SerializedName("paymentProvider") val paymentProvider: Int
)
