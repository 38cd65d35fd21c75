/*
 * Confirmation service row for the main styles. On top of the base time range, it shows the name
 * joined with the formatted duration, the start date and the final price. It also shows the listed
 * price struck through, but only for discounted services. Both prices are formatted in the menu
 * controller's current currency.
 */
package com.ralvevex.app3885.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app3885.model.booking.bookingservice.isDiscounted
import com.ralvevex.app3885.util.getBookingComfirmServiceDate
import com.ralvevex.app3885.util.getBookingServiceDuration
import com.ralvevex.app3885.util.getBookingServiceFormattedPrice
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.currentCurrency

import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : BaseBookingConfirmServiceViewHolder(root, menuController) {
    private val oldPrice: TextView by view(R.id.old_price)

    /**
     * The strike-through flag is added once, when the holder is created. The view keeps it across
     * recycling, so bind does not set it again.
     */
    init {
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)

        val context = root.context
        val bookingServiceDuration = getBookingServiceDuration(context, service.duration)
        nameView.text = "${service.title}, $bookingServiceDuration"
        dateView.text = startDate.getBookingComfirmServiceDate()
        priceView.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.calculateFinalPrices())
        // The old price text is set even when the view is hidden; only its visibility depends on
        // isDiscounted.
        oldPrice.setVisible(service.isDiscounted())
        oldPrice.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.prices)
    }
}
