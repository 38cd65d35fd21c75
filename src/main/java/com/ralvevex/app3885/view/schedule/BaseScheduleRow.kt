package com.ralvevex.app3885.view.schedule

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.about.DailySchedule
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormatter
import java.text.DateFormatSymbols

/**
 * One day of the opening hours: the day's name and its work periods ("09:00 - 18:00", one per
 * line), or "Closed" when it has none. Times are stored as GMT times of day.
 */
open class BaseScheduleRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dayView: TextView
    private val hoursView: TextView
    private var dailySchedule: DailySchedule? = null
    private var formatter: DateTimeFormatter? = null

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_schedule_row, this)
        dayView = findViewById(R.id.schedule_day)
        hoursView = findViewById(R.id.schedule_hours)
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        this.dailySchedule = dailySchedule
        show()
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
        show()
    }

    private fun show() {
        val schedule = dailySchedule ?: return
        // dayOfWeek runs from 0 (Sunday) to 6; DateFormatSymbols counts Sunday as 1.
        dayView.text = DateFormatSymbols.getInstance().weekdays.getOrNull(schedule.dayOfWeek + 1) ?: ""
        val workTimes = schedule.workTimes
        val formatter = (formatter ?: return).withZone(DateTimeZone.UTC)
        hoursView.text = if (workTimes.isNullOrEmpty()) {
            context.getString(R.string.schedule_closed)
        } else {
            workTimes.joinToString("\n") { formatter.print(it.start) + " - " + formatter.print(it.end) }
        }
    }
}
