/*
 * Shows booking services on a discount confirmation screen using one fixed violet row layout. Each
 * holder receives the menu controller when it is created and a single BookingService when it is
 * bound. The adapter keeps its own list of references, so later changes to the caller's list do
 * not appear until setData runs again.
 */
package com.ralvevex.app3885.recycler.adapter.booking.confirmdiscount

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.holder.booking.confirmdiscount.VioletBookingConfirmDiscountViewHolder

class VioletBookingConfirmDiscountAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<VioletBookingConfirmDiscountViewHolder>() {

    private val bookingServices = mutableListOf<BookingService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingConfirmDiscountViewHolder {
        val bookingConfirmDiscountServiceItem = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_confirm_discount_violet, parent, false)

        return VioletBookingConfirmDiscountViewHolder(bookingConfirmDiscountServiceItem, menuController)
    }

    override fun onBindViewHolder(holder: VioletBookingConfirmDiscountViewHolder, position: Int) {
        holder.bind(bookingServices[position])
    }

    override fun getItemCount(): Int = bookingServices.size

    fun setData(bookingServices: MutableList<BookingService>) {
        // Clearing before adding makes each call a full replacement, not an append.
        this.bookingServices.run {
            clear()
            addAll(bookingServices)
        }
        notifyDataSetChanged()
    }
}
