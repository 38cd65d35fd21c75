/*
 * Sets out how the event details screen and its presenter work together. The presenter loads an
 * event by id, toggles attendance, shares and pauses. The view receives the loaded event, errors
 * and attendance changes through callbacks.
 */
package com.ralvevex.app3885.fragment.events.details

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.event.Event

interface EventDetailsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onLoadEventSuccess(event: Event)
        /**
         * Both values are nullable, so an error may arrive with only an id, only a message, or
         * neither.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun onSubscribeSuccess()
        fun onUnSubscribeSuccess()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun loadEventDetails(eventId: Long)
        abstract fun onEventAttendClicked()
        abstract fun onPause()
        abstract fun shareEvent(fragment: Fragment, event: Event)
        /**
         * May return null, so callers need a fallback title.
         */
        abstract fun serverTitle(): String?
    }
}
