/*
 * Gson request body that confirms a booking with its appointment type, comment, payment details
 * and a list of BookingConfirmModel entries.
 */
package com.ralvevex.app3885.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.booking.AppointmentType
import com.ralvevex.app3885.model.booking.payment.BookingPaymentInfo

/**
 * coupon is the only nullable field; with default Gson settings a null coupon is left out of the
 * JSON.
 */
data class BookingConfirmRequestModel(
        @SerializedName("bookingType") val bookingType: AppointmentType,
        @SerializedName("comment") val comment: String,
        @SerializedName("coupon") val coupon: String?,
        @SerializedName("paymentInfo") val paymentInfo: BookingPaymentInfo,
        @SerializedName("confirmationModels") val confirmationModels: List<BookingConfirmModel>
)
