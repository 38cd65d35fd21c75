package com.ralvevex.app3885.model.history.appointment.appointmentmodel

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.history.appointment.AppointmentService
import com.ralvevex.app3885.model.history.appointment.AppointmentStaff
import com.ralvevex.app3885.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * One booking of the user. bookingId is the reference shown (and used to decline),
 * bookingInfoId the key of its details. isAbleToCancel is the server's answer whether the
 * cancellation window is still open. deposit and discount are in currency.
 */
data class AppointmentModel(
        @SerializedName("bookingId") val bookingId: Int,
        @SerializedName("bookingInfoId") val bookingInfoId: Int,
        @SerializedName("bookingDate") val bookingDate: LocalDateTime,
        @SerializedName("status") var status: AppointmentStatus,
        @get:JvmName("getIsAbleToCancel")
        @SerializedName("isAbleToCancel") val isAbleToCancel: Boolean,
        @SerializedName("appointmentServices") val appointmentServices: List<AppointmentService>,
        @SerializedName("appointmentStaffs") val appointmentStaffs: List<AppointmentStaff>?,
        @SerializedName("currency") val currency: Currency,
        @SerializedName("deposit") val deposit: Double = 0.0,
        @SerializedName("discount") val discount: Double = 0.0
) {
    /**
     * Only a booked appointment inside its cancellation window can be declined.
     */
    fun isAbleToCancel(): Boolean = isAbleToCancel && status == AppointmentStatus.BOOKED
}

fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELED
}
