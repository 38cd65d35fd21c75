/*
 * Base view holder for one booking date row. It finds the day-of-week and date labels and fills in
 * the short day-of-week name. Subclasses override bind, call this first, and then fill the date
 * label.
 */
package com.ralvevex.app3885.recycler.holder.booking.date

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingDateViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    protected val dayOfWeekView by view<TextView>(R.id.day_of_week)
    protected val dateView by view<TextView>(R.id.date)

    @CallSuper
    open fun bind(date: LocalDateTime, isSelected: Boolean) {
        dayOfWeekView.text = date.dayOfWeek().asShortText
    }
}
