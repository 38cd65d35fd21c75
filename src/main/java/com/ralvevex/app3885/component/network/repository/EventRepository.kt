/*
 * Gives access to the event endpoints of EventApi through callbacks and, for the two time-based
 * lookups, also as raw Deferred values. Callback methods build the request through eventApi and
 * hand it, with the coroutine context, callbacks and tokenErrorHandler, to runAsync. Subscribe and
 * unsubscribe use runWithoutResultAsync instead, since their onSuccess takes no value. The
 * Deferred overloads return the api's result directly, with no error handling added.
 */
package com.ralvevex.app3885.component.network.repository

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.EventApi
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.model.event.EventCalendarItem
import com.ralvevex.app3885.model.event.EventsResponseModel
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

class EventRepository(
    private val eventApi: EventApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun getEvents(eventId: Long?,
                  coroutineContext: CoroutineContext,
                  onSuccess: (EventsResponseModel?) -> Unit,
                  onFailed: (code: Int, message: String?) -> Unit) {
        // Both eventId and the success value are nullable, so onSuccess must cope with a null
        // EventsResponseModel.
        runAsync(eventApi.getEvents(eventId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun subscribeEvent(eventId: Long,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (code: Int, message: String?) -> Unit) {
        // Subscribe and unsubscribe differ only in which api method they call, and neither passes
        // a value to onSuccess.
        runWithoutResultAsync(eventApi.subscribeEvent(eventId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun unSubscribeEvent(eventId: Long,
                         coroutineContext: CoroutineContext,
                         onSuccess: () -> Unit,
                         onFailed: (code: Int, message: String?) -> Unit) {
        runWithoutResultAsync(eventApi.unSubscribeEvent(eventId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getEventDetails(eventId: Long,
                        coroutineContext: CoroutineContext,
                        onSuccess: (Event) -> Unit,
                        onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(eventApi.getEventDetails(eventId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The caller must await this Deferred and handle failures itself, since tokenErrorHandler is
     * not used here.
     */
    fun getEventByDate(timeInMillis: Long): Deferred<List<Event>> = eventApi.getEventsByDate(timeInMillis)

    fun getEventByDate(timeInMillis: Long,
                       coroutineContext: CoroutineContext,
                       onSuccess: (List<Event>) -> Unit,
                       onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(eventApi.getEventsByDate(timeInMillis), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Gives the same raw Deferred form for the calendar items at the given time.
     */
    fun getEventsCalendar(timeInMillis: Long): Deferred<List<EventCalendarItem>> =
        eventApi.getEventsCalendar(timeInMillis)

    fun getEventsCalendar(timeInMillis: Long,
                          coroutineContext: CoroutineContext,
                          onSuccess: (List<EventCalendarItem>) -> Unit,
                          onFailed: (code: Int, message: String?) -> Unit) {
        // Makes the same request as the Deferred overload above, but reports the result through
        // the callbacks.
        runAsync(eventApi.getEventsCalendar(timeInMillis), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
