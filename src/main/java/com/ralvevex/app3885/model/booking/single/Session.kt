package com.ralvevex.app3885.model.booking.single

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.booking.Staff
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import org.joda.time.LocalDateTime

/**
 * A free period of one staff member for the service.
 */
data class Session(
        @SerializedName("staff") val staff: Staff,
        @SerializedName("service") val service: BookingService,
        @SerializedName("startTime") val startTime: LocalDateTime,
        @SerializedName("endTime") val endTime: LocalDateTime
)
