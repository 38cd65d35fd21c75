/*
 * Shows every event with one substance layout and one holder type, whatever the event's state.
 * getItemViewType is not overridden, so every row has the default view type 0 and all holders
 * share one recycling pool. Row taps, the list and updates come from BaseEventAdapter, and this
 * class only creates the holder and passes it all four stored listeners.
 */
package com.ralvevex.app3885.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app3885.recycler.holder.event.list.EventSubstanceViewHolder

class SubstanceEventAdapter(
        menuController: MenuController,
        onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
        // viewType is ignored because only one layout is ever used.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event_substance, parent, false)
        // Unlike finished Blueberry rows, every row here gets the attend listener.
        return EventSubstanceViewHolder(view, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
    }
}
