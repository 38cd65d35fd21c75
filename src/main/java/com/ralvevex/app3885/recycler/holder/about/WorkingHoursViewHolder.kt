/*
 * Renders a working-hours period as "start - end" text, formatting both timestamps with a
 * formatter that is supplied from outside through setTimeFormat.
 */
package com.ralvevex.app3885.recycler.holder.about

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.about.TimePeriod

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val workHourView: TextView = itemView.findViewById(R.id.work_hour)
    private val timeFormatUtc: DateTimeFormatter = DateTimeFormat.forPattern("KK:mm a").withZoneUTC()
    /**
     * Must be set through setTimeFormat before bind runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeFormatterExplicit: DateTimeFormatter

    fun bind(timePeriod: TimePeriod) {
        val startHourStr: String = formatHour(timePeriod.start)
        val endHourStr: String = formatHour(timePeriod.end)
        workHourView.text = ("$startHourStr - $endHourStr")
    }

    private fun formatHour(timeMillis: Long): String {
        // The millis are printed in UTC, so they read as a time of day with no device offset; for
        // example, 32,400,000 ms prints as 9:00 in the supplied pattern.
        return timeFormatterExplicit.withZoneUTC().print(timeMillis)
    }

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }
}
