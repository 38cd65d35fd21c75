/*
 * Base for time-slot rows: bind shows the first time of a CalendarItem, formatted with the given
 * TimeFormat, and toggles a selection overlay; subclasses extend bind and must call it.
 */
package com.ralvevex.app3885.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.settings.appstyle.TimeFormat
import com.ralvevex.app3885.util.extension.android.setVisible

abstract class BaseBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {
    private val timeView = root.findViewById<TextView>(R.id.time)
    private val selectedOverlayView = root.findViewById<View>(R.id.selectedOverlay)

    @CallSuper
    open fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // Only the first entry is shown, and an empty times collection throws here.
        timeView.text = timeFormat.format(baseCalendarItem.times[0])
        selectedOverlayView.setVisible(isSelected)
    }
}
