/*
 * Holds the suggested calendar as a list of days, each carrying the Combination trees that may
 * start that day.
 */
package com.ralvevex.app3885.model.booking.suggested

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * Suggested service combinations, day by day.
 */
data class SuggestedCalendar(@SerializedName("days") val days: List<Day> = emptyList()) {
    /**
     * One date with its combinations; each Combination may nest the services booked after it.
     */
    data class Day(
            @SerializedName("date") val date: LocalDateTime,
            @SerializedName("combinations") val combinations: List<Combination> = emptyList()
    )
}
