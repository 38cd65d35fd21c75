/*
 * Calendar row style that paints a vertical line with the brand gradient after the shared name and
 * location binding.
 */
package com.ralvevex.app3885.recycler.holder.event.calendar

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.util.extension.android.colorizeGradientView

class SubstanceEventCalendarItemViewHolder(itemView: View,
                                           private val menuController: MenuController)
    : BaseEventCalendarItemViewHolder(itemView) {

    private val line: View = itemView.findViewById(R.id.line)

    override fun bind(event: Event) {
        super.bind(event)
        // The gradient runs top to bottom along the line and is applied again on each bind, so a
        // changed brand gradient shows on the next bind.
        line.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.TOP_BOTTOM)
    }
}
