/*
 * Gson body asking for the calendar between dateFrom and dateTo, given the chosen additional
 * services and the group appointment flag.
 */
package com.ralvevex.app3885.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * additionalServices holds Int ids; an empty list is still sent as [].
 */
data class CalendarRequestModel(
        @SerializedName("dateFrom") val dateFrom: LocalDateTime,
        @SerializedName("dateTo") val dateTo: LocalDateTime,
        @SerializedName("additionalServices") val additionalServices: List<Int>,
        @SerializedName("groupAppointment") val groupAppointment: Boolean
)
