/*
 * Binds one recommended-date row. The text comes from getDefaultDayMonth, and the marker appears
 * only for the selected row, with its background shape tinted in the brand color. The text turns
 * white when selected and grey otherwise.
 */
package com.ralvevex.app3885.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.RecommendedDate
import com.ralvevex.app3885.util.getDefaultDayMonth
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

class BlueberryRecommendedDateViewHolder(
        private val root: View,
        private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val date by view<TextView>(R.id.date)
    private val selectedView by view<ImageView>(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        selectedView.setVisible(isSelected)
        date.text = getDefaultDayMonth(recommendedDate.date)
        // The marker is tinted on every bind, even while hidden, so it already has the brand color
        // whenever a later bind shows it.
        selectedView.colorizeBackgroundShape(menuController.brandColor)
        // Both branches set a color, so a reused holder never keeps the other state's text color;
        // white text belongs with the tinted marker.
        if (isSelected) {
            date.setTextColor(Color.WHITE)
        } else {
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }
}
