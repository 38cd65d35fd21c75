package com.ralvevex.app3885.model.booking.suggested

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.booking.Staff
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import org.joda.time.LocalDateTime

/**
 * A suggested start for the leading service, followed by the services booked after it.
 */
data class Combination(
        @SerializedName("staff") val staff: Staff,
        @SerializedName("service") val service: BookingService,
        @SerializedName("startTime") val startTime: LocalDateTime,
        @SerializedName("combinations") val combinations: List<Combination> = emptyList()
)
