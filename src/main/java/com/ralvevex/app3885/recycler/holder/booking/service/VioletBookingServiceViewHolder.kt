/*
 * Binds a booking service row that shows the inherited formatted duration and price in two
 * separate text views and does no selection styling beyond what super.bind does.
 */
package com.ralvevex.app3885.recycler.holder.booking.service

import android.view.View
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(root: View, menuController: MenuController) : BaseBookingServiceViewHolder(root, menuController) {

    private val durationView: TextView = root.findViewById(R.id.booking_service_duration)
    private val priceView: TextView = root.findViewById(R.id.booking_service_price)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        durationView.text = formattedDuration
        // An empty formattedPrice leaves the price view blank.
        priceView.text = formattedPrice
    }
}
