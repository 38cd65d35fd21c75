/*
 * Violet time row that adds a book label and a selector icon to the base time and overlay, both
 * flipping with the selection flag.
 */
package com.ralvevex.app3885.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.settings.appstyle.TimeFormat
import com.ralvevex.app3885.util.extension.android.setVisible

class VioletBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat) {
    private val selectorView = root.findViewById<ImageView>(R.id.selector_view)
    private val bookLabel = root.findViewById<TextView>(R.id.label_book)
    /**
     * Public and left untouched by bind, so divider visibility is decided by whoever holds this
     * holder.
     */
    val dividerTop = root.findViewById<View>(R.id.dividerTop)
    val dividerBottom = root.findViewById<View>(R.id.dividerBottom)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // The base runs first, so the time and overlay are set before the violet extras.
        super.bind(baseCalendarItem, isSelected)

        bookLabel.setVisible(isSelected.not())

        selectorView.setImageResource(if (isSelected) R.drawable.ic_payment_method_selected_violet
        else R.drawable.ic_payment_method_unselected_violet)
    }
}
