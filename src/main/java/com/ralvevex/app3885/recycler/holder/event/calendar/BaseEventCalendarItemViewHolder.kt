/*
 * Shared binding for calendar event rows that writes the event's name and location address,
 * leaving any extra styling to subclasses that call this first.
 */
package com.ralvevex.app3885.recycler.holder.event.calendar

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.event.Event

abstract class BaseEventCalendarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val locationView: TextView = itemView.findViewById(R.id.location_text)

    /**
     * Subclasses must call super so that name and address are always refreshed on a recycled row.
     */
    @CallSuper
    open fun bind(event: Event) {
        nameView.text = event.name
        locationView.text = event.location.address
    }
}
