package com.ralvevex.app3885.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * Payment systems; value() is the id sent as paymentProvider.
 */
enum class PaymentProviderType(private val value: Int) {
    @SerializedName("0") NONE(0),
    @SerializedName("1") CREDIT_GUARD(1),
    @SerializedName("2") PAY_PAL(2),
    @SerializedName("3") VISA(3),
    @SerializedName("4") LIQ_PAY(4);

    fun value(): Int = value
}
