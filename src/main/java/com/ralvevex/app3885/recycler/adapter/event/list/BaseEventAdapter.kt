/*
 * Keeps one mutable list of events for a RecyclerView and binds each entry to a holder that
 * subclasses create in onCreateViewHolder. Taps on a whole row go to the item listener. The other
 * three listeners and the menu controller are stored for subclasses to pass to their holders.
 * setEvents replaces the list, addEvents appends to it, and updateEvent changes one entry in
 * place.
 */
package com.ralvevex.app3885.recycler.adapter.event.list

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.recycler.holder.event.list.BaseEventViewHolder
import timber.log.Timber

abstract class BaseEventAdapter(
        protected val menuController: MenuController,
        protected val onEventItemClickListener: OnEventItemClickListener,
        protected val onEventShareItemClickListener: OnEventShareItemClickListener,
        protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
        protected val onEventLocationClickListener: OnEventLocationClickListener
) : RecyclerView.Adapter<BaseEventViewHolder>() {

    /**
     * This is the single backing list; getItemCount, binding and the subclasses' getItemViewType
     * all index into it.
     */
    protected val events = mutableListOf<Event>()

    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        holder.bind(events[position])
        // The listener is set again on every bind because holders are recycled. It looks up the
        // event by the position captured at bind time.
        holder.itemView.setOnClickListener {
            Timber.d("onEventItemClicked")
            onEventItemClickListener.onEventItemClick(events[position])
        }
    }

    override fun getItemCount() = events.size

    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        // Every row is redrawn, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    fun addEvents(events: List<Event>) {
        // New events go after the existing ones; for example, 10 existing plus 5 new gives
        // getItemCount 15.
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    // Flips the subscription state of the event with the given id
    fun updateEvent(eventId: Long) {
        // first throws NoSuchElementException when no event has this id, and indexOf then finds
        // the matching entry's index.
        val event = events.first { it.id == eventId }
        val position = events.indexOf(event)
        // Both flags are negated together; for example, canSubscribe true and isSubscribed false
        // become false and true.
        events[position] = event.copy(
                canSubscribe = !event.canSubscribe,
                isSubscribed = !event.isSubscribed
        )
        // Only this row is rebound, so other rows keep their current views.
        notifyItemChanged(position)
    }

    interface OnEventItemClickListener {
        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {
        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {
        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {
        fun onEventLocationClick(event: Event)
    }

    companion object {
        private val TAG = BaseEventAdapter::class.java.simpleName
    }
}
