package com.ralvevex.app3885.model.booking.single

import com.ralvevex.app3885.model.booking.RecommendedDate

/**
 * The recommended dates and calendar of a further month.
 */
data class DefaultCalendarPaginationModel(
        val recommendedDates: List<RecommendedDate>,
        val defaultCalendar: DefaultCalendar
)
