/*
 * Adds a selection marker to the base date holder: bind runs the base binding, then shows the
 * marker only for the selected row.
 */
package com.ralvevex.app3885.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        // This runs on every bind with the current flag, so a reused holder never keeps the
        // previous row's marker state.
        selectedView.setVisible(isSelected)
    }
}
