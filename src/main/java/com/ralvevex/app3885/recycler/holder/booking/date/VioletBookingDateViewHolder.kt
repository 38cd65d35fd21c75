/*
 * Selectable date holder that shows the full day-of-week name and the day-of-month number.
 */
package com.ralvevex.app3885.recycler.holder.booking.date

import android.view.View

import org.joda.time.LocalDateTime

class VioletBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        // This overwrites the short name the base bind just set, so it must stay after super.bind.
        dayOfWeekView.text = date.dayOfWeek().asText
        dateView.text = date.dayOfMonth.toString()
    }
}
