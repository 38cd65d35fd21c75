/*
 * Lists the services of one CalendarItem for confirmation and pairs each service with the time at
 * the same index. Holder creation is delegated to the menu controller's booking template, so the
 * row type follows the active theme.
 */
package com.ralvevex.app3885.recycler.adapter.booking.confirmservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

class BookingConfirmServiceAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

    /**
     * Must be set through setData before the list is laid out, because getItemCount reads it.
     */
    private lateinit var calendarItem: CalendarItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder {
        return menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
        val service = calendarItem.services[position]
        // services and times are parallel lists, and times needs at least as many entries as
        // services.
        holder.bind(service, calendarItem.times[position])
    }

    override fun getItemCount(): Int = calendarItem.services.size

    fun setData(calendarItem: CalendarItem) {
        this.calendarItem = calendarItem
        notifyDataSetChanged()
    }
}
