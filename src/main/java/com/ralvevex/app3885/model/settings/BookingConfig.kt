/*
 * Holds the step between bookable start times, guarded so callers never get a zero or negative
 * interval.
 */
package com.ralvevex.app3885.model.settings

import com.google.gson.annotations.SerializedName

/**
 * bookingInterval: minutes between two bookable start times.
 */
data class BookingConfig(@SerializedName("bookingInterval") private val bookingInterval: Int = DEFAULT_INTERVAL) {

    /**
     * A stored 0 or a negative value such as -15 yields 30 instead.
     */
    fun getBookingInterval(): Int = if (bookingInterval > 0) bookingInterval else DEFAULT_INTERVAL

    private companion object {
        const val DEFAULT_INTERVAL = 30
    }
}
