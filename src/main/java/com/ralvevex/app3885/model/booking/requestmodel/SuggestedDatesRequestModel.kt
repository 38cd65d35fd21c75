/*
 * Gson body asking for suggested dates within selectedMonth, given the additional service ids and
 * the group appointment flag.
 */
package com.ralvevex.app3885.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

data class SuggestedDatesRequestModel(
        @SerializedName("additionalServices") val additionalServices: List<Int>,
        @SerializedName("selectedMonth") val selectedMonth: LocalDateTime,
        @SerializedName("groupAppointment") val groupAppointment: Boolean
)
