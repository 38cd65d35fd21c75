/*
 * Date strip adapter with the Substance row layout that reports row taps to a callback as a
 * position. It selects nothing itself, so the callback's owner decides whether to call selectItem.
 */
package com.ralvevex.app3885.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app3885.recycler.holder.booking.date.SubstanceBookingDateViewHolder

class SubstanceBookingDateAdapter(
        private val onBookingDateClickListener: (position: Int) -> Unit
) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val bookingDateItem = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_date_substance, parent, false)

        return SubstanceBookingDateViewHolder(bookingDateItem)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        // The base bind runs first to set the date and selection state. The click listener is then
        // replaced on every bind and captures that bind's position.
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            onBookingDateClickListener.invoke(position)
        }
    }
}
