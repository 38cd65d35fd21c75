/*
 * Staff adapter without an "any staff" row, so each position maps directly to one staff member.
 * Every row uses the same substance layout and the default holder, and no row starts out selected.
 * A click reports the staff id and the row position.
 */
package com.ralvevex.app3885.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app3885.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

class SubstanceBookingStaffAdapter(menuController: MenuController,
                                   onBookingStaffItemClickListener: (Int, Int) -> Unit) :
        BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    /**
     * -1 matches no position, so every row binds as unselected until selectItem is called.
     */
    override var lastSelectedPosition = ANY_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // One layout serves every row, so viewType is ignored.
        val itemView = inflater.inflate(R.layout.item_booking_staff_substance, parent, false)

        return BookingStaffDefaultViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val defaultViewHolder = holder as BookingStaffDefaultViewHolder
        defaultViewHolder.bind(bookingStaffs[position], lastSelectedPosition == position)

        holder.itemView.setOnClickListener {
            // Position equals the list index here, so position 2 reports bookingStaffs[2].id.
            onBookingStaffItemClickListener.invoke(bookingStaffs[position].id, position)
        }
    }

    override fun getItemCount() = bookingStaffs.size
}
