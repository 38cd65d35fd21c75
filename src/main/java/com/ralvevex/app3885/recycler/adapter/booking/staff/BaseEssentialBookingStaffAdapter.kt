/*
 * Staff adapter whose list starts with an extra "any staff" row at position 0, followed by one row
 * per staff member. Row 0 starts out selected. getItemViewType returns a layout id,
 * onCreateViewHolder inflates that id and maps it to the default holder or the "any" holder, and
 * onBindViewHolder binds by position and reports clicks as (staff id, position).
 */
package com.ralvevex.app3885.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app3885.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app3885.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

abstract class BaseEssentialBookingStaffAdapter(menuController: MenuController,
                                                onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition: Int = FIRST_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is itself a layout resource id, so it is inflated directly.
        val itemView = inflater.inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.item_booking_staff_blueberry,
            R.layout.item_booking_staff_violet ->
                BookingStaffDefaultViewHolder(itemView, menuController)
            R.layout.item_booking_staff_any_blueberry,
            R.layout.item_booking_staff_any_violet ->
                BookingStaffAnyViewHolder(itemView, menuController)
            else -> throw IllegalArgumentException("View type is not supported")
        }
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        // Stays -1 for the "any staff" row, so a click there reports (-1, 0).
        var staffId = -1

        // Position 0 is the "any staff" item, so staff entries are shifted by one
        if (position > 0) {
            // Rows above 0 get a default layout from getItemViewType, so the holder here is a
            // BookingStaffDefaultViewHolder. Position 3, for example, binds bookingStaffs[2].
            val defaultViewHolder = holder as BookingStaffDefaultViewHolder
            defaultViewHolder.bind(bookingStaffs[position - 1], lastSelectedPosition == position)
            staffId = bookingStaffs[position - 1].id
        } else {
            holder.bind(lastSelectedPosition == position)
        }

        holder.itemView.setOnClickListener {
            onBookingStaffItemClickListener.invoke(staffId, position)
        }
    }

    /**
     * Adds one row for "any staff", so an empty staff list still shows one row.
     */
    override fun getItemCount() = bookingStaffs.size + 1

    override fun getItemViewType(position: Int): Int {
        // Uses the violet layouts unless a subclass overrides this method.
        return if (position == FIRST_SELECTED_POSITION) R.layout.item_booking_staff_any_violet
        else R.layout.item_booking_staff_violet
    }
}
