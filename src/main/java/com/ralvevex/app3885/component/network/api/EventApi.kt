/*
 * Declares Retrofit event endpoints: events for a date, a list keyed by an optional event id,
 * per-day calendar items, single event details, and subscribing or unsubscribing.
 */
package com.ralvevex.app3885.component.network.api

import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.model.event.EventCalendarItem
import com.ralvevex.app3885.model.event.EventsResponseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {

    /**
     * The Long millisecond value is sent as the dateStamp query parameter, as in
     * getEventsCalendar.
     */
    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>

    /**
     * Subscribing and unsubscribing are GET requests whose reply bodies come back unparsed.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

}
