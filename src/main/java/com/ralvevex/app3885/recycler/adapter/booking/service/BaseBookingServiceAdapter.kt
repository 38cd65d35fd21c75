/*
 * Holds the list and selection logic shared by the booking service adapters, so subclasses supply
 * only onCreateViewHolder. Data comes in through setBookingServices, and clicks go out through the
 * lambda with the service and its position. selectItem or unSelectAll change which single row is
 * drawn selected.
 */
package com.ralvevex.app3885.recycler.adapter.booking.service

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.holder.booking.service.BaseBookingServiceViewHolder

abstract class BaseBookingServiceAdapter(
        private val onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val bookingServices = ArrayList<BookingService>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        // Selected state comes from comparing the row position with lastSelectedPosition.
        holder.bind(bookingServices[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBookingServiceItemClickListener.invoke(bookingServices[position], position)
            }
        })
    }

    override fun getItemCount(): Int = bookingServices.size

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        notifyDataSetChanged()
    }

    /**
     * Rebinds the new and old rows. The rebind reads the updated lastSelectedPosition, so only one
     * row shows as selected.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        this.lastSelectedPosition = position
    }

    /**
     * Redraws the selected row plain and resets the field to the sentinel, leaving no selection.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        this.lastSelectedPosition = NO_SELECTED_POSITION
    }
}
