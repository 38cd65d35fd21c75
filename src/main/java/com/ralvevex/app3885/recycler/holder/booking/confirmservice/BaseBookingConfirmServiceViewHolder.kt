/*
 * Base for booking confirmation service rows. It looks up the name, price, date and time views but
 * fills only the time range, leaving the other views to subclasses.
 */
package com.ralvevex.app3885.recycler.holder.booking.confirmservice

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.getBookingConfirmServiceTime

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(protected val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)

    /**
     * Subclasses must call super so the time view is filled. The end is the start plus the service
     * duration in minutes, so 10:00 with 90 gives 11:30.
     */
    @CallSuper
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        val endDate = startDate.plusMinutes(service.duration)
        timeView.text = getBookingConfirmServiceTime(startDate, endDate)
    }
}
