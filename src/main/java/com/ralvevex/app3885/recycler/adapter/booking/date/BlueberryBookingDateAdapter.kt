/*
 * Date strip adapter with the Blueberry row layout that passes the menu controller to each holder.
 * Storage, selection and binding come from the base class, and no click listener is attached to
 * rows here.
 */
package com.ralvevex.app3885.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app3885.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(
        private val menuController: MenuController
) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val bookingDateItem = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_date_blueberry, parent, false)

        return BlueberryBookingDateViewHolder(bookingDateItem, menuController)
    }
}
