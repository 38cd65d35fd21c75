package com.ralvevex.app3885.model.about

import com.google.gson.annotations.SerializedName

/**
 * Opening hours of one day: start and end in milliseconds after midnight.
 */
data class TimePeriod(
        @SerializedName("start") val start: Long,
        @SerializedName("end") val end: Long
)
