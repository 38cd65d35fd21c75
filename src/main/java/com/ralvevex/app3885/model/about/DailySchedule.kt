package com.ralvevex.app3885.model.about

import com.google.gson.annotations.SerializedName

/**
 * dayOfWeek: 0 Sunday to 6 Saturday.
 */
data class DailySchedule(
        @SerializedName("dayOfWeek") val dayOfWeek: Int,
        @SerializedName("workTimes") val workTimes: List<TimePeriod> = emptyList()
)
