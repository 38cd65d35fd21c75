/*
 * Staff adapter with the "any staff" row first that uses the violet layouts. Everything else comes
 * from BaseEssentialBookingStaffAdapter.
 */
package com.ralvevex.app3885.recycler.adapter.booking.staff

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController

class VioletBookingStaffAdapter(menuController: MenuController,
                                onBookingStaffItemClickListener: (Int, Int) -> Unit) :
        BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        // Makes the same choice as the base class, with position 0 getting the "any" layout.
        return if (position == FIRST_SELECTED_POSITION) R.layout.item_booking_staff_any_violet
        else R.layout.item_booking_staff_violet
    }
}
