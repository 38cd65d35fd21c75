package com.ralvevex.app3885.model.booking

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A day the server recommends for the booking.
 */
data class RecommendedDate(@SerializedName("date") val date: LocalDateTime)
