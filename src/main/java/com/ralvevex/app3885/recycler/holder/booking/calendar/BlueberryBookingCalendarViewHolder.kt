/*
 * Binds one calendar cell. A selection marker is shown or hidden by the isSelected flag, and the
 * background is transparent for free items and the blueberry_red colour otherwise.
 */
package com.ralvevex.app3885.recycler.holder.booking.calendar

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

class BlueberryBookingCalendarViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {

    private val selectedDayView: ImageView by view(R.id.selected_day)

    fun bind(calendarItem: CalendarItem, isSelected: Boolean) {
        selectedDayView.setVisible(isSelected)
        // Both branches set the background, so a recycled cell that was busy before is reset when
        // it is bound to a free item.
        if (calendarItem.isFree()) {
            root.setBackgroundColor(Color.TRANSPARENT)
        } else {
            root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.blueberry_red))
        }
    }
}
