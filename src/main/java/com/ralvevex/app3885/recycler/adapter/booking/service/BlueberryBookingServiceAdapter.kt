/*
 * Booking service adapter that inflates the blueberry row layout and hands each holder extra
 * callbacks. List storage, binding and selection come from BaseBookingServiceAdapter.
 */
package com.ralvevex.app3885.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

class BlueberryBookingServiceAdapter(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit,
        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
        private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_blueberry, parent, false)
        // Unlike the other service adapters, this holder also receives the additional-service and
        // next-button callbacks. The row click callback goes to the base class instead, which sets
        // it on the whole item view.
        return BlueberryBookingServiceViewHolder(view,
                menuController,
                onAdditionalServiceItemClickListener,
                onBookingServiceNextButtonClickListener)
    }
}
