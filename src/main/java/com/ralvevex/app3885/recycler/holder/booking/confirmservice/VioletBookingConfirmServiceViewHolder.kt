/*
 * Violet confirmation service row. It keeps the base time range and adds the title, the date from
 * getDotDate, and one text that combines the duration with the final price in the current
 * currency. It shows no old price.
 */
package com.ralvevex.app3885.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app3885.util.getBookingServiceDuration
import com.ralvevex.app3885.util.getBookingServiceFormattedPrice
import com.ralvevex.app3885.util.getDotDate
import com.ralvevex.app3885.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : BaseBookingConfirmServiceViewHolder(root, menuController) {
    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        nameView.text = service.title
        dateView.text = startDate.getDotDate()

        val context = root.context
        val bookingServiceDuration = getBookingServiceDuration(context, service.duration)
        val bookingServiceFormattedPrice = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.calculateFinalPrices())
        // When the formatted price is empty, only the duration is shown. Otherwise the two are
        // joined by a slash, with the duration first.
        priceView.text = if (bookingServiceFormattedPrice.isNotEmpty()) "$bookingServiceDuration/$bookingServiceFormattedPrice" else bookingServiceDuration
    }
}
