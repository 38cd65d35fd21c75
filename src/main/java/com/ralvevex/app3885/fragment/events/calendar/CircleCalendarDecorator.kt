/*
 * Marks one day in a MaterialCalendarView by drawing the given drawable as that day's background.
 */
package com.ralvevex.app3885.fragment.events.calendar

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Date

class CircleCalendarDecorator(private val icon: Drawable): DayViewDecorator {

    /**
     * Fixed to the day the decorator is created, and not refreshed if the date later changes.
     */
    private var currentDay: CalendarDay = CalendarDay.from(Date())

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == currentDay
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(icon)
    }
}
