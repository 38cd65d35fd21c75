/*
 * Decides whether a shop's schedule marks it open at the current GMT time shifted by a number of
 * hours. isOpenNow finds today's daily schedule and reads only its first work period. It rebuilds
 * that period's start and end on today's date through getStartCalendar and getEndCalendar, which
 * both rely on setDateNow. The end moves to the next day when its hour is earlier than the start
 * hour, so periods that run past midnight are handled.
 */
package com.ralvevex.app3885.model.tool

import com.ralvevex.app3885.Configuration
import com.ralvevex.app3885.model.about.DailySchedule
import com.ralvevex.app3885.model.about.TimePeriod
import com.ralvevex.app3885.model.about.shopschedule.ShopSchedule

import java.util.Calendar

fun ShopSchedule.isOpenNow(offsetInHours: Int): Boolean {
    var isOpen = false
    val now = Calendar.getInstance(Configuration.GMT_TIME_ZONE).apply {
        add(Calendar.HOUR_OF_DAY, offsetInHours)
    }

    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6 for comparison with
    // dayOfWeek.
    val currentDay = now.get(Calendar.DAY_OF_WEEK) - 1
    val dailySchedule: DailySchedule? = dailySchedules.firstOrNull { currentDay == it.dayOfWeek }
    if (dailySchedule != null) {
        val workTimes = dailySchedule.workTimes
        if (workTimes != null && workTimes.isNotEmpty()) {
            val timePeriod: TimePeriod = workTimes.first()
            val startCalendar = getStartCalendar(timePeriod.start, now)
            val endCalendar = getEndCalendar(timePeriod.end, now, startCalendar)

            // Both comparisons are strict, so a time exactly equal to the start or the end counts
            // as closed.
            isOpen = now.before(endCalendar) && now.after(startCalendar)
        }
    }
    return isOpen
}

private fun getStartCalendar(startTime: Long, now: Calendar): Calendar {
    val startCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    startCalendar.timeInMillis = startTime
    setDateNow(startCalendar, now)
    return startCalendar
}

private fun getEndCalendar(endTime: Long, now: Calendar, startCalendar: Calendar): Calendar {
    val endCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    endCalendar.timeInMillis = endTime
    setDateNow(endCalendar, now)

    // по умолчанию 30 apr 00:00 -> 1 may 00:00, а это не так, потому значит переходит через сутки
    if (endCalendar[Calendar.HOUR_OF_DAY] < startCalendar[Calendar.HOUR_OF_DAY]) {
        // For example, a start of 22:00 and an end of 02:00 give 2 < 22, so the end becomes 02:00
        // tomorrow.
        endCalendar.add(Calendar.DAY_OF_MONTH, 1)
    }
    return endCalendar
}

private fun setDateNow(destination: Calendar, now: Calendar) {
    val day = now[Calendar.DAY_OF_MONTH]
    val month = now[Calendar.MONTH]
    val year = now[Calendar.YEAR]
    // Kotlin's indexed set calls Calendar.set(year, month, day), so the date changes and the time
    // of day from the stored millis stays.
    destination[year, month] = day
}
