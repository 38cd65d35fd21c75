/*
 * Shows a booking service's name and the discount it gets in the menu's current currency. The
 * discount is the listed price minus the final price from calculateFinalPrices.
 */
package com.ralvevex.app3885.recycler.holder.booking.confirmdiscount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app3885.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {
    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)

    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title
        val currency = menuController.currency
        // first throws NoSuchElementException if either price list has no entry for the current
        // currency id.
        val originalValue = bookingService.prices.first { it.currencyId == currency.id }.value
        val finalValue = bookingService.calculateFinalPrices().first { it.currencyId == currency.id }.value
        // Example: a listed 100 and a final 80 give a minus sign, the native currency symbol, then
        // 20.
        discountView.text = "- ${currency.symbolNative}${originalValue - finalValue}"
    }
}
