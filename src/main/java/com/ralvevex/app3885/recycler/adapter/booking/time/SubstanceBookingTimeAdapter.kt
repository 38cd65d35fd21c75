/*
 * Selectable booking time adapter that inflates the substance layout for every row, with list
 * storage, selection and clicks all taken from BaseSelectableBookingTimeAdapter.
 */
package com.ralvevex.app3885.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app3885.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter (
    menuController: MenuController,
    onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    /**
     * The time format is read from menuController's appConfigStorage each time a holder is created
     * rather than kept in the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder =
        SubstanceBookingTimeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_substance, parent, false),
            menuController.appConfigStorage.timeFormat)
}
