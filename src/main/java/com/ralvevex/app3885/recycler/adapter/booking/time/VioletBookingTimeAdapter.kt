/*
 * Selectable booking time adapter for the violet layout that, on top of the base binding, hides
 * the divider above the first row and the divider below the last row, so the list has no outer
 * lines.
 */
package com.ralvevex.app3885.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app3885.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter (
    menuController: MenuController,
    onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder =
        VioletBookingTimeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_violet, parent, false),
            menuController.appConfigStorage.timeFormat)

    /**
     * The base binding runs first, so the item, selection state and click handler are set before
     * the dividers change. With 4 items, row 0 hides dividerTop and row 3 hides dividerBottom; a
     * single item hides both.
     */
    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is VioletBookingTimeViewHolder) {
            if (position == 0) {
                holder.dividerTop.visibility = View.INVISIBLE
            }
            if (position == itemCount - 1) {
                holder.dividerBottom.visibility = View.INVISIBLE
            }
        }
    }
}
