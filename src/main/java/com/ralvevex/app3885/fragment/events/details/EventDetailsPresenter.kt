/*
 * Presenter for the event details screen. It asks the EventRepository taken from the
 * MenuController for the event and stores the result. Attend clicks are toggled against that
 * stored copy, with every result reported back through the view's callbacks. Each repository call
 * runs on the presenter's coroutineContext. shareEvent builds a share message and keeps its
 * ShareHelper so that onPause can cancel it.
 */
package com.ralvevex.app3885.fragment.events.details

import androidx.fragment.app.Fragment

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.EventRepository
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.tool.ShareMessageBuilder
import com.ralvevex.app3885.util.ShareHelper

import timber.log.Timber

/**
 * Loads one event, attends it or stops attending it, and shares it.
 */
class EventDetailsPresenter(
    private val view: EventDetailsContract.View,
    private val menuController: MenuController
) : EventDetailsContract.Presenter() {

    /**
     * Taken from the MenuController once, at construction.
     */
    private val eventRepository: EventRepository = menuController.eventRepository

    /**
     * The event as last loaded, with its attendance as last changed here.
     */
    private var event: Event? = null
    /**
     * The helper created by the latest shareEvent; it stays null until the first share. Each share
     * replaces it, so onPause cancels only the latest one.
     */
    private var shareHelper: ShareHelper? = null

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails, eventId = $eventId")
        // The event is stored before the view is told, so an attend click right after the load
        // already finds it; failures go straight to onRequestError.
        eventRepository.getEventDetails(eventId, coroutineContext,
            onSuccess = { loadedEvent ->
                event = loadedEvent
                view.onLoadEventSuccess(loadedEvent)
            },
            onFailed = view::onRequestError)
    }

    /**
     * Stops attending an attended event, attends any other. Does nothing before the event is
     * loaded.
     */
    override fun onEventAttendClicked() {
        // A click made while the event is still loading returns here without effect.
        val current = event ?: return
        if (current.isSubscribed) {
            // On success the stored copy flips to isSubscribed false and canSubscribe true, so the
            // next click subscribes; the view only restyles and receives no new event.
            eventRepository.unSubscribeEvent(current.id, coroutineContext,
                onSuccess = {
                    event = current.copy(isSubscribed = false, canSubscribe = true)
                    view.onUnSubscribeSuccess()
                },
                onFailed = view::onRequestError)
        } else {
            // On success the stored copy flips to isSubscribed true and canSubscribe false, so the
            // next click unsubscribes.
            eventRepository.subscribeEvent(current.id, coroutineContext,
                onSuccess = {
                    event = current.copy(isSubscribed = true, canSubscribe = false)
                    view.onSubscribeSuccess()
                },
                onFailed = view::onRequestError)
        }
    }

    override fun onPause() {
        // Nothing happens if no share has been started.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // The text is built from the app's share configuration and the event passed in by the
        // fragment.
        val shareMessage = ShareMessageBuilder.createShareEventMessage(fragment.requireContext(),
            menuController.appConfigStorage.appSettings.shareConfig, event)
        shareHelper = ShareHelper(fragment, shareMessage, null, null, menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }

    override fun serverTitle(): String? {
        // May return null or an empty string; both fragments then fall back to a string resource.
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }
}
