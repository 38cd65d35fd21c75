/*
 * Common base for staff-list adapters. It holds the staff list and the position of the selected
 * row, and each subclass picks the starting value of that position. selectItem redraws the new row
 * and the previously selected row, so only one row shows as selected, and then stores the new
 * position.
 */
package com.ralvevex.app3885.recycler.adapter.booking.staff

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.Staff
import com.ralvevex.app3885.recycler.holder.booking.staff.BaseBookingStaffViewHolder

abstract class BaseBookingStaffAdapter(protected val menuController: MenuController,
                              protected val onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    companion object {
        /**
         * Matches no row, so no row starts out selected.
         */
        const val ANY_SELECTED_POSITION = -1
        const val FIRST_SELECTED_POSITION = 0
    }

    protected val bookingStaffs = mutableListOf<Staff>()

    abstract protected var lastSelectedPosition: Int

    fun setBookingStaffs(bookingStaffs: List<Staff>) {
        this.bookingStaffs.clear()
        this.bookingStaffs.addAll(bookingStaffs)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
