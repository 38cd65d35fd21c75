/*
 * Drives the events list: it pages events from the repository, toggles attendance and builds
 * shares. loadEvents requests the first page with no cursor, and loadMoreEvents continues from
 * lastEventId. Both set isLoading; findLastItemId clears it on success and the failure callbacks
 * clear it directly, so shouldLoadMore blocks overlapping requests and stops after the last page.
 * The ShareHelper from the latest share is kept so that onPause can cancel it.
 */
package com.ralvevex.app3885.fragment.events.list

import androidx.fragment.app.Fragment

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.EventRepository
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.model.event.EventsResponseModel
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.tool.ShareMessageBuilder
import com.ralvevex.app3885.util.ShareHelper

import timber.log.Timber

class EventsPresenter(private val view: EventsContract.View,
                      private val menuController: MenuController) : EventsContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    /**
     * Cursor for the next page, holding the id of the last event received. It stays null until a
     * non-empty page arrives.
     */
    private var lastEventId: Long? = null
    private var isLast = false
    private var isLoading = false

    private var shareHelper: ShareHelper? = null

    override fun serverTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEvents() {
        Timber.d("loadEvents")
        isLoading = true
        // A null cursor asks for the first page. On failure isLoading is cleared here and isLast
        // is left unchanged, so the request can be tried again.
        eventRepository.getEvents(null, coroutineContext,
                onSuccess = { eventsResponse ->
                    findLastItemId(eventsResponse!!)
                    view.onGetEventsSuccess(eventsResponse)
                },
                onFailed = { errorMsgId, msg ->
                    isLoading = false
                    view.onRequestError(errorMsgId, msg)
                })
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")
        isLoading = true
        // The next page starts after the last event already shown.
        eventRepository.getEvents(lastEventId, coroutineContext,
                onSuccess = { eventsResponse ->
                    findLastItemId(eventsResponse!!)
                    view.onLoadMoreEventsSuccess(eventsResponse)
                },
                onFailed = { errorMsgId, msg ->
                    isLoading = false
                    view.onRequestError(errorMsgId, msg)
                })
    }

    /**
     * Clears isLoading, copies isLast and moves the cursor only on a non-empty page. For example,
     * ids 10, 11 and 12 set it to 12, while an empty page keeps the old cursor.
     */
    private fun findLastItemId(response: EventsResponseModel) {
        isLoading = false
        isLast = response.isLast
        response.data.takeIf(List<Event>::isNotEmpty)?.let { listOfEvents ->
            lastEventId = listOfEvents[listOfEvents.size - 1].id
        }
    }

    /**
     * Returns false while a request is in flight, or once the server has reported the last page.
     */
    override fun shouldLoadMore(): Boolean {
        return !isLast && !isLoading
    }

    private fun subscribeEvent(eventId: Long) {
        // Attendance calls leave the paging flags untouched, and errors go straight to the view.
        eventRepository.subscribeEvent(eventId, coroutineContext,
                onSuccess = {
                    view.updateEvent(eventId)
                },
                onFailed = view::onRequestError)
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(eventId, coroutineContext,
                onSuccess = {
                    view.updateEvent(eventId)
                },
                onFailed = view::onRequestError)
    }

    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe) subscribeEvent(eventId) else unSubscribeEvent(eventId)
    }

    override fun onPause() {
        // Each share replaces the stored helper, so only the task from the most recent share can
        // be cancelled here.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // Requires the fragment to be attached, because context!! throws otherwise.
        val shareMessage = ShareMessageBuilder.createShareEventMessage(fragment.context!!,
                menuController.appConfigStorage.appSettings.shareConfig, event)
        shareHelper = ShareHelper(fragment, shareMessage, null, null, menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }
}
