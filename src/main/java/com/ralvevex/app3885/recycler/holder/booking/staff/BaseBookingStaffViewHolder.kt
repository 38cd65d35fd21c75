/*
 * Base for staff rows that shows or hides the selected_view image to mark selection.
 */
package com.ralvevex.app3885.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val selectedView by this.view<ImageView>(R.id.selected_view)

    @CallSuper
    fun bind(isSelected: Boolean) {
        selectedView.setVisible(isSelected)
    }
}
