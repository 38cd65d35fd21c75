/*
 * Fills a finished-event list row with its description, formatted start date and location address,
 * and sends taps on the share and location containers to the adapter's listeners. Both overrides
 * run the base version first, then touch only their own views; locationView comes from
 * BaseEventViewHolder. Each tap calls preventMultipleClick on the tapped container before passing
 * the event on.
 */
package com.ralvevex.app3885.recycler.holder.event.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app3885.util.getDefaultDate
import com.ralvevex.app3885.util.preventMultipleClick
import timber.log.Timber

open class EventFinishedBlueberryViewHolder(
            itemView: View,
            menuController: MenuController,
            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) :
        BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val descriptionView: TextView = itemView.findViewById(R.id.description)
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val shareContainer: LinearLayout = itemView.findViewById(R.id.container_share)
    private val locationContainer: LinearLayout = itemView.findViewById(R.id.container_location)

    @CallSuper
    override fun bind(event: Event) {
        super.bind(event)

        descriptionView.text = event.description
        dateView.text = getDefaultDate(event.startDate)
        // Only the address goes into the inherited locationView here; the date has its own view.
        locationView.text = event.location.address
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        // The lambda captures the event passed in, and setOnClickListener replaces any earlier
        // listener, so a recycled row always reports its latest event.
        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            shareContainer.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            locationContainer.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }
}
