/*
 * Joins an appointment with its recommended dates and the DefaultCalendar of free sessions by day.
 */
package com.ralvevex.app3885.model.booking.single

import com.ralvevex.app3885.model.booking.Appointment
import com.ralvevex.app3885.model.booking.RecommendedDate

data class FullCalendar(
        val appointment: Appointment,
        val recommendedDates: List<RecommendedDate>,
        val calendar: DefaultCalendar
)
