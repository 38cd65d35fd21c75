/*
 * Selectable date holder whose date label shows the getMonthDay text, after the base binding has
 * set the day-of-week name and marker.
 */
package com.ralvevex.app3885.recycler.holder.booking.date

import android.view.View

import com.ralvevex.app3885.util.getMonthDay

import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dateView.text = date.getMonthDay()
    }
}
