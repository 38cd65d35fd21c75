/*
 * One service of a booking as Gson reads it. Its start and end are Joda LocalDateTime values, and
 * its amount is kept in the nested ServicePrice.
 */
package com.ralvevex.app3885.model.history.appointment

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booked service. duration is in minutes.
 */
data class AppointmentService(
        @SerializedName("name") val name: String,
        @SerializedName("duration") val duration: Int,
        @SerializedName("price") val price: ServicePrice,
        @SerializedName("startDate") val startDate: LocalDateTime,
        @SerializedName("endDate") val endDate: LocalDateTime
) {
    /**
     * An amount is only meaningful together with its Currency, e.g. value 25.0 read in that
     * currency's units.
     */
    data class ServicePrice(
            @SerializedName("currency") val currency: Currency,
            @SerializedName("value") val value: Double
    )
}
