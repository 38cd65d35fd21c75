/*
 * Suggested counterpart of DefaultCalendarPaginationModel: recommended dates with the
 * SuggestedCalendar of a further month.
 */
package com.ralvevex.app3885.model.booking.suggested

import com.ralvevex.app3885.model.booking.RecommendedDate

data class SuggestedCalendarPaginationModel(
        val recommendedDates: List<RecommendedDate>,
        val suggestedCalendar: SuggestedCalendar
)
