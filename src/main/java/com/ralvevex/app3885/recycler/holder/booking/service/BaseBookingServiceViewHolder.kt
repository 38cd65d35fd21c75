/*
 * Base holder for a booking service row. It fills in the title, the optional image and the
 * discount labels, and it keeps the bound service so subclasses can read formattedPrice and
 * formattedDuration. Those getters read the lateinit field, so they work only after bind has run.
 * The discount percent is picked by the menu controller's current currency id.
 */
package com.ralvevex.app3885.recycler.holder.booking.service

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app3885.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app3885.model.booking.bookingservice.isDiscounted
import com.ralvevex.app3885.util.getBookingServiceDuration
import com.ralvevex.app3885.util.getBookingServiceFormattedPrice
import com.ralvevex.app3885.util.extension.android.setVisible

import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(
        protected val root: View,
        protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val titleTv: TextView
    protected val imageIv: ImageView
    private val discountPercentTv: TextView
    private val oldPriceTv: TextView
    private lateinit var bookingService: BookingService

    companion object {
        /**
         * Formats a whole-number percent with halves rounded up: 12.5 becomes 13 and 12.4 becomes
         * 12.
         */
        private val PERCENT_FORMAT = DecimalFormat("0").apply {
            roundingMode = RoundingMode.HALF_UP
        }
    }

    init {
        titleTv = root.findViewById(R.id.booking_service_title)
        imageIv = root.findViewById(R.id.booking_service_image)
        discountPercentTv = root.findViewById(R.id.discountPercentLabel)
        oldPriceTv = root.findViewById<TextView>(R.id.oldPriceTextView).apply {
            // Strikes through the undiscounted price. Assigning the flag replaces any paint flags
            // the view already had.
            paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    @CallSuper
    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        // Stored for the price and duration getters, which throw if they are read before the first
        // bind.
        this.bookingService = bookingService
        titleTv.text = bookingService.title
        // A null or empty image both hide the image view and skip the download.
        val hasImage = !bookingService.image.isNullOrEmpty()
        imageIv.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageIv, bookingService.image)
        }
        // Both labels follow isDiscounted on every bind, so a reused holder hides them for
        // full-price services.
        discountPercentTv.setVisible(bookingService.isDiscounted)
        oldPriceTv.setVisible(bookingService.isDiscounted)
        if (bookingService.isDiscounted) {
            // The percent is looked up by currency id. oldPriceTv shows the raw prices, while
            // formattedPrice uses calculateFinalPrices.
            val percent = bookingService.calculateDiscountPercent()[menuController.currency.id]
            discountPercentTv.text = "-" + PERCENT_FORMAT.format(percent) + "%"
            oldPriceTv.text = getBookingServiceFormattedPrice(menuController.currency, bookingService.prices)
        }
    }

    protected val formattedPrice: String get() =
            getBookingServiceFormattedPrice(menuController.currency, bookingService.calculateFinalPrices())

    protected val formattedDuration: String get() = getBookingServiceDuration(root.context, bookingService.duration)
}
