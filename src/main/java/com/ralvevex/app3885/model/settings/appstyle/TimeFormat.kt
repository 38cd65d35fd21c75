/*
 * Formats Joda times as a 12-hour or 24-hour clock. Each constant builds its DateTimeFormatter
 * once, from its pattern.
 */
package com.ralvevex.app3885.model.settings.appstyle

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The clock the app shows times in.
 */
enum class TimeFormat(pattern: String) {
    /**
     * For example, 14:05 prints as "2:05 PM".
     */
    H12("h:mm a"),
    H24("HH:mm");

    val formatter: DateTimeFormatter = DateTimeFormat.forPattern(pattern)

    fun format(time: LocalTime): String = formatter.print(time)

    fun format(time: LocalDateTime): String = formatter.print(time)
}
