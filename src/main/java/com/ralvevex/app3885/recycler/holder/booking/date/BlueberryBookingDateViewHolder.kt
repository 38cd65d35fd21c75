/*
 * Date holder that shows the day-of-month number and tints both labels. It uses the menu
 * controller's brand color for the first row or a selected row, and a grey text color otherwise.
 */
package com.ralvevex.app3885.recycler.holder.booking.date

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController

import org.joda.time.LocalDateTime

class BlueberryBookingDateViewHolder(
        private val root: View,
        private val menuController: MenuController) : BaseBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dateView.text = date.dayOfMonth.toString()
        // Position 0 keeps the brand color even when another date is selected; for example, an
        // unselected row at position 3 gets grey.
        if (adapterPosition == 0 || isSelected) {
            colorifyViews(menuController.brandColor)
        } else {
            colorifyViews(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    private fun colorifyViews(color: Int) {
        with(color) {
            dayOfWeekView.setTextColor(this)
            dateView.setTextColor(this)
        }
    }
}
