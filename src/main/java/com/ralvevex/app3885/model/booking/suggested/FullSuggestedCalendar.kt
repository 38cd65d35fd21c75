/*
 * Suggested counterpart of FullCalendar: an appointment, its recommended dates and the
 * SuggestedCalendar of combinations.
 */
package com.ralvevex.app3885.model.booking.suggested

import com.ralvevex.app3885.model.booking.Appointment
import com.ralvevex.app3885.model.booking.RecommendedDate

data class FullSuggestedCalendar(
        val appointment: Appointment,
        val recommendedDates: List<RecommendedDate>,
        val suggestedCalendar: SuggestedCalendar
)
