/*
 * Standalone time row that binds a bare LocalTime through the given TimeFormat; unlike
 * BaseBookingTimeViewHolder it takes no CalendarItem and has no selection overlay.
 */
package com.ralvevex.app3885.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.appstyle.TimeFormat
import com.ralvevex.app3885.util.extension.android.view

import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {
    private val timeView by view<TextView>(R.id.time)

    fun bind(localTime: LocalTime) {
        timeView.text = timeFormat.format(localTime)
    }
}
