/*
 * Defines the events list contract. The view gets first-page and next-page results, single-event
 * refreshes and errors, and also acts as the listener for pull-to-refresh, the event item actions
 * and drawer options. The presenter offers paging, attendance and sharing actions.
 */
package com.ralvevex.app3885.fragment.events.list

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.model.event.EventsResponseModel
import com.ralvevex.app3885.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    /**
     * A single object handles refresh, the four event item callbacks and the drawer option.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, BaseEventAdapter.OnEventItemClickListener,
            BaseEventAdapter.OnEventShareItemClickListener, BaseEventAdapter.OnEventAttendItemClickListener,
            BaseEventAdapter.OnEventLocationClickListener, OnDrawerOptionEnabled {
        fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel)

        fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel)

        /**
         * Called after an attend or unattend request for that id succeeds.
         */
        fun updateEvent(eventId: Long)

        /**
         * Either argument may be null, so callers can pass a string resource id, a free-text
         * message, or both.
         */
        fun onRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Nullable here, although EventsPresenter declares a non-null String.
         */
        abstract fun serverTitle(): String?

        abstract fun loadEvents()

        abstract fun shouldLoadMore(): Boolean

        abstract fun loadMoreEvents()

        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)

        abstract fun shareEvent(fragment: Fragment, event: Event)

        abstract fun onPause()
    }
}
