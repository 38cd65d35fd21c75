/*
 * Defines both sides of the event calendar screen: the presenter loads data for a time in
 * milliseconds, and the view receives calendar items, event lists or an error.
 */
package com.ralvevex.app3885.fragment.events.calendar

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.model.event.EventCalendarItem
import com.ralvevex.app3885.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    abstract class Presenter : BasePresenter() {
        abstract fun loadEventsFullCalendar(timeInMillis: Long)
        abstract fun loadEventsByDate(timeInMillis: Long)
        abstract fun loadEventsCalendar(timeInMillis: Long)
    }

    interface View: EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener,
            OnDrawerOptionEnabled {

        fun onLoadEventsSuccess(events: List<Event>)
        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)
        /**
         * Both arguments are nullable, so the view must handle an error with only an id, only a
         * message, or neither.
         */
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
    }
}
