/*
 * Shows calendar days in a list with one fixed row layout and marks at most one row as selected.
 * Rows whose item is free pass their item and position to the listener. The listener's owner then
 * calls selectItem or unSelectAll to move the highlight. setCalendarItems replaces the data and
 * addCalendarItems appends to it, and both redraw the whole list.
 */
package com.ralvevex.app3885.recycler.adapter.booking.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(
        private val onBookingCalendarItemClickListener: OnBookingCalendarItemClickListener
) : RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {

    /**
     * Index of the highlighted row, or NO_SELECTED_POSITION when nothing is selected. Each bind
     * compares it against the row's position.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION

    private val items = mutableListOf<CalendarItem>()

    interface OnBookingCalendarItemClickListener {

        fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
        val bookingCalendarItem = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_calendar_blueberry, parent, false)

        return BlueberryBookingCalendarViewHolder(bookingCalendarItem)
    }

    override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Taps on days that are not free are ignored, so the listener only ever receives free
            // items.
            if (items[position].isFree) {
                onBookingCalendarItemClickListener.onBookingCalendarItemClick(items[position], position)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setCalendarItems(calendarDays: List<CalendarItem>) {
        items.clear()
        items.addAll(calendarDays)
        notifyDataSetChanged()
    }

    fun addCalendarItems(items: List<CalendarItem>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Redraws the new row and the previous one. Both rebind on a later layout pass, so both see
     * the updated index. For example, moving from 2 to 5 removes the highlight from 2 and
     * highlights 5.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    companion object {

        private const val NO_SELECTED_POSITION = -1
    }
}
