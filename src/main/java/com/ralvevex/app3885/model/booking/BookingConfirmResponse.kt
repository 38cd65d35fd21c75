package com.ralvevex.app3885.model.booking

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.shop.purchase.PurchaseResponse
import org.joda.time.LocalDateTime

/**
 * The confirmed bookings (one entry per booked service, to put into the device calendar) and,
 * for a card payment, the payment to run.
 */
data class BookingConfirmResponse(
        @SerializedName("bookingConfirmInfo") val bookingConfirmInfo: List<BookingConfirmInfo> = emptyList(),
        @SerializedName("purchaseResponse") val purchaseResponse: PurchaseResponse? = null
) {
    data class BookingConfirmInfo(
            @SerializedName("referenceNumber") val referenceNumber: String,
            @SerializedName("title") val title: String,
            @SerializedName("startDate") val startDate: LocalDateTime,
            @SerializedName("endDate") val endDate: LocalDateTime
    )
}
