/*
 * Binds one day's schedule into the BaseScheduleRow inside the item view, handing it both the
 * schedule and the time formatter the row should use.
 */
package com.ralvevex.app3885.recycler.holder.about

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.about.DailySchedule
import com.ralvevex.app3885.view.schedule.BaseScheduleRow

import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow: BaseScheduleRow = itemView.findViewById(R.id.schedule_row)

    /**
     * Both values are set on every bind, so a recycled row picks up the new day and the current
     * formatter.
     */
    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter) {
        scheduleRow.setDailySchedule(dailySchedule)
        scheduleRow.setTimeFormatter(formatter)
    }
}
