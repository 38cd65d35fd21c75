/*
 * Loads event data from the repository taken from the menu controller and hands results or errors
 * to the view. Each request runs in the presenter's coroutine context, and calendar items reach
 * the view only when isEventsExists is true.
 */
package com.ralvevex.app3885.fragment.events.calendar

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.util.extension.zip

class EventCalendarPresenter(private val view: EventCalendarContract.View,
                             menuController: MenuController)
    : EventCalendarContract.Presenter() {

    private val eventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        // zip merges both requests into one pair, with calendar items first and the day's events
        // second, so the view gets the calendar update before the list.
        zip(coroutineContext,
                eventRepository.getEventsCalendar(timeInMillis),
                eventRepository.getEventByDate(timeInMillis),
                success = { response ->
                    view.onLoadEventsCalendarSuccess(response.first.filter { it.isEventsExists() })
                    view.onLoadEventsSuccess(response.second)
                },
                failure = view::onLoadEventsError)
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        eventRepository.getEventsCalendar(timeInMillis, coroutineContext,
            onSuccess = { events ->
                view.onLoadEventsCalendarSuccess(events.filter { it.isEventsExists() })
            },
            onFailed = view::onLoadEventsError)
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        // Unlike the calendar items, the day's events are passed on unfiltered.
        eventRepository.getEventByDate(timeInMillis, coroutineContext,
                onSuccess = view::onLoadEventsSuccess,
                onFailed = view::onLoadEventsError)
    }
}
