/*
 * Opening hours by weekday together with their hour offset, the same pair that AppDetailsModel
 * carries, but with no defaults here.
 */
package com.ralvevex.app3885.model.about.shopschedule

import com.ralvevex.app3885.model.about.DailySchedule
import com.google.gson.annotations.SerializedName

data class ShopSchedule(
        @SerializedName("timeOffsetInHours") val timeOffsetInHours: Int,
        @SerializedName("dailySchedules") val dailySchedules: List<DailySchedule>
)
