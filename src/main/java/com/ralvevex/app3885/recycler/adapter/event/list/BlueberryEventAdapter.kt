/*
 * Shows each event in one of two layouts, depending on whether it has finished compared with the
 * device clock. getItemViewType returns the chosen layout id, and onCreateViewHolder inflates that
 * id directly and picks the matching holder. Finished rows get a holder without the attend
 * listener, and the other rows get a holder that has it. The declared return type means the
 * default holder must be usable as EventFinishedBlueberryViewHolder.
 */
package com.ralvevex.app3885.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app3885.recycler.holder.event.list.EventFinishedBlueberryViewHolder
import org.joda.time.LocalDateTime

class BlueberryEventAdapter(
        menuController: MenuController,
        onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFinishedBlueberryViewHolder {
        // The view type is itself a layout resource, so it can be inflated without mapping.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            // Finished events receive no attend listener, so their rows cannot send attend taps.
            R.layout.item_event_finished_blueberry -> EventFinishedBlueberryViewHolder(view, menuController, onEventShareItemClickListener, onEventLocationClickListener)
            else -> EventDefaultBlueberryViewHolder(view, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
        }
    }

    // The view type is the layout id; events without an end date count as finished one day after the start
    override fun getItemViewType(position: Int): Int {
        // The check runs against the current time on each call, so a row can switch layout when it
        // is rebound later.
        val isFinished = if (events[position].endDate != null) {
            events[position].endDate!!.isBefore(LocalDateTime.now())
        } else {
            // For example, an event starting at 10:00 with no end date counts as finished only
            // after 10:00 the next day.
            events[position].startDate.plusDays(1).isBefore(LocalDateTime.now())
        }

        return if (isFinished) R.layout.item_event_finished_blueberry else R.layout.item_event_default_blueberry
    }
}
