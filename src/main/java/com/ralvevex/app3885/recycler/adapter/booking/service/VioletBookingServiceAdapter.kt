/*
 * Booking service adapter for the violet row layout. It only creates holders, leaving data, click
 * forwarding and the single selected row to BaseBookingServiceAdapter.
 */
package com.ralvevex.app3885.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.holder.booking.service.VioletBookingServiceViewHolder

class VioletBookingServiceAdapter(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_violet, parent, false)
        // The holder receives only the menu controller. The row click is wired by the base class
        // in onBindViewHolder.
        return VioletBookingServiceViewHolder(view, menuController)
    }
}
