package com.ralvevex.app3885.model.event

import com.google.gson.annotations.SerializedName

/**
 * A day of the events calendar: date is the day's start in epoch milliseconds.
 */
data class EventCalendarItem(
        @SerializedName("date")
        val date: Long,

        @SerializedName("eventsCount")
        val eventsCount: Int
) {
    fun isEventsExists(): Boolean = eventsCount > 0
}
