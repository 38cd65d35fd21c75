package com.ralvevex.app3885.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * One service to book at a time; a null staff id lets the server pick.
 */
data class BookingConfirmModel(
        @SerializedName("serviceId") val serviceId: Int,
        @SerializedName("staffId") val staffId: Int?,
        @SerializedName("time") val time: LocalDateTime
)
