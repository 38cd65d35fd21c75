package com.ralvevex.app3885.util

import android.content.Context
import android.text.format.DateUtils
import com.ralvevex.app3885.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

/*
 * Date and time texts shown on the screens. Dates the server sends are Joda LocalDateTime; chat,
 * feed and comment times are epoch milliseconds, shown in the device's time zone. Month and day
 * names are English except where the function says it follows the device's language.
 */

private val FIXED_LOCALE: Locale = Locale.US

private fun LocalDateTime.format(pattern: String, locale: Locale = FIXED_LOCALE): String =
        DateTimeFormat.forPattern(pattern).withLocale(locale).print(this)

private fun Long.format(pattern: String): String =
        DateTimeFormat.forPattern(pattern).withLocale(FIXED_LOCALE).print(DateTime(this))

/**
 * "05 Mar 2024".
 */
fun LocalDateTime.getDefaultDate(): String = format("dd MMM yyyy")

@JvmName("getDefaultDateOf")
fun getDefaultDate(date: LocalDateTime): String = date.getDefaultDate()

/**
 * Like getDefaultDate, with the month named in the device's language.
 */
fun LocalDateTime.getDefaultDateWithDefaultLocale(): String = format("dd MMM yyyy", Locale.getDefault())

/**
 * "05 Mar".
 */
fun getDefaultDayMonth(date: LocalDateTime): String = date.format("dd MMM")

/**
 * The clock time of an epoch-millisecond instant, "14:05".
 */
fun Long.getDefaultTime(): String = format("HH:mm")

@JvmName("getDefaultTimeOf")
fun getDefaultTime(timeMs: Long): String = timeMs.getDefaultTime()

/**
 * "05.03.2024".
 */
fun LocalDateTime.getDotDate(): String = format("dd.MM.yyyy")

@JvmName("getDotDateOf")
fun getDotDate(date: LocalDateTime): String = date.getDotDate()

/**
 * Date and clock time of an epoch-millisecond instant, "05 Mar 2024 14:05".
 */
fun getFullSpaceDateTime(timeMs: Long): String = timeMs.format("dd MMM yyyy HH:mm")

/**
 * "Mar 05".
 */
fun LocalDateTime.getMonthDay(): String = format("MMM dd")

/**
 * "05 March 2024".
 */
fun LocalDateTime.getSpaceDate(): String = format("dd MMMM yyyy")

/**
 * "05 March".
 */
fun getSpaceDayMonth(date: LocalDateTime): String = date.format("dd MMMM")

/**
 * Clock time and weekday, "14:05, Tuesday".
 */
fun getTimeWeek(date: LocalDateTime): String = date.format("HH:mm, EEEE")

/**
 * Weekday and date, "Tuesday, 05 Mar".
 */
fun getWeekDate(date: LocalDateTime): String = date.format("EEEE, dd MMM")

/**
 * The day of a booked service, "Tuesday, 05 March".
 */
fun LocalDateTime.getBookingComfirmServiceDate(): String = format("EEEE, dd MMMM")

/**
 * The time span of a booked service, "14:00 - 15:30".
 */
fun getBookingConfirmServiceTime(startDate: LocalDateTime, endDate: LocalDateTime): String =
        startDate.format("HH:mm") + " - " + endDate.format("HH:mm")

/**
 * How long ago an epoch-millisecond instant was, e.g. "5 minutes ago" or "Yesterday", in the
 * device's language.
 */
fun getRelativeTime(timeMs: Long): String =
        DateUtils.getRelativeTimeSpanString(timeMs, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/**
 * A duration in minutes as hours and minutes: 90 gives "1 h 30 min", 120 "2 h", 45 "45 min".
 */
fun Context.getBookingServiceDuration(durationMinutes: Int): String {
    val hours = durationMinutes / MINUTES_IN_HOUR
    val minutes = durationMinutes % MINUTES_IN_HOUR
    return when {
        hours > 0 && minutes > 0 -> getString(R.string.DURATION_HOURS_MINUTES, hours, minutes)
        hours > 0 -> getString(R.string.DURATION_HOURS, hours)
        else -> getString(R.string.DURATION_MINUTES, minutes)
    }
}

@JvmName("getBookingServiceDurationOf")
fun getBookingServiceDuration(context: Context, durationMinutes: Int): String = context.getBookingServiceDuration(durationMinutes)

/**
 * Whole hours in a span of milliseconds, rounded down: 5_400_000 gives 1.
 */
fun msToHours(timeMs: Long): Long = TimeUnit.MILLISECONDS.toHours(timeMs)

private const val MINUTES_IN_HOUR = 60
