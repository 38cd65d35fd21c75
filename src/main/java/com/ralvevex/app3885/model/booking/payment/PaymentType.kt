/*
 * Gson maps CREDIT_CARD to "0" and CASH to "1" in JSON.
 */
package com.ralvevex.app3885.model.booking.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    @SerializedName("0") CREDIT_CARD,
    @SerializedName("1") CASH
}
