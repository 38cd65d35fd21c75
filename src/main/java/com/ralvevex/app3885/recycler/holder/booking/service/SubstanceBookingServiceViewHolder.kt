/*
 * Binds a compact booking service card with price and duration on one line and a stroke that marks
 * the selected card; super.bind runs before the inherited formatted values are read.
 */
package com.ralvevex.app3885.recycler.holder.booking.service

import android.view.View
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

class SubstanceBookingServiceViewHolder(root: View, menuController: MenuController) : BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView: TextView by view(this, R.id.booking_service_time_price)
    private val stroke: View by view(this, R.id.card_stroke)

    /**
     * Price comes first here: "$5" and "30 min" give "$5, 30 min"; with no price only the duration
     * is shown.
     */
    private val priceDurationString: String
        get() = "$formattedPrice, $formattedDuration"

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        timePriceView.text = if (formattedPrice.isNotEmpty()) priceDurationString else formattedDuration
        stroke.setVisible(isSelected)
    }
}
