/*
 * Lists events page by page and routes the actions of each row. onAttach takes the MenuController,
 * and onCreate turns on the options menu. onViewCreated builds an EventsPresenter, sets up the
 * recycler and its scroll listener, and starts the first load. The fragment itself acts as the
 * refresh listener and as all four row listeners the adapter receives. A first load or a refresh
 * replaces the rows. Pages asked for by the scroll listener are appended, and after an attend
 * change updateEvent refreshes one row by its id.
 */
package com.ralvevex.app3885.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.maps.MapActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.model.event.EventsResponseModel
import com.ralvevex.app3885.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.PlaceholderView
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

/**
 * Base of the event list screens: the events page by page, attending, sharing, the place on the
 * map, the details of an event and, from the toolbar, the events calendar. Subclasses supply the
 * layout, the adapter and how the toolbar looks.
 */
abstract class BaseEventsFragment : BaseFragment(), EventsContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseEventsFragment::class.java.simpleName

        /**
         * Index of the flipper child holding the list. Both results switch to it.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1

        /**
         * The next page is asked for when this few rows are left below the last one on screen.
         */
        private const val LOAD_MORE_THRESHOLD = 2
    }

    /**
     * Set in onAttach; presenter and recyclerAdapter are set in onViewCreated, so all three are
     * lateinit and throw if read earlier.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: EventsContract.Presenter
    protected lateinit var recyclerAdapter: BaseEventAdapter

    /**
     * Protected so that subclasses can style the toolbar and the list.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recyclerView: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val viewFlipper: ViewFlipper by view(R.id.events_view_flipper)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Example: with 20 rows and a threshold of 2, a downward scroll (dy > 0) asks for more once
     * the last visible position reaches 17. shouldLoadMore lets the presenter block the request,
     * for instance while a load is still running or when no pages are left.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The cast holds because initRecycler installs a LinearLayoutManager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (dy > 0 && lastVisible >= recyclerAdapter.itemCount - 1 - LOAD_MORE_THRESHOLD
                    && presenter.shouldLoadMore()) {
                presenter.loadMoreEvents()
            }
        }
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setToolbarTitle(title: String)

    /**
     * Each subclass builds its own adapter; initRecycler passes this fragment for all four
     * listeners.
     */
    abstract fun getRecyclerAdapter(
            menuController: MenuController,
            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): BaseEventAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to run and show the calendar action.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is created before the recycler, whose scroll listener calls it, and before
        // the first load.
        presenter = EventsPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        initRecycler()
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        presenter.loadEvents()
    }

    @CallSuper
    protected open fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The placeholder is shown in place of the list whenever it has no rows.
        recyclerView.setEmptyView(placeholder)
        recyclerAdapter = getRecyclerAdapter(menuController, this, this, this, this)
        recyclerView.adapter = recyclerAdapter
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onResume() {
        super.onResume()
        // Same title rule as the details screen, falling back to the EVENTS string.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        // Stops a spinner left running by a pending load before the presenter pauses.
        refreshLayout.isRefreshing = false
        presenter.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The calendar action is handled here; any other item is passed to super.
        if (item.itemId == R.id.action_events_calendar) {
            menuController.navigationController.goEventsCalendar()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getPresenter(): com.ralvevex.app3885.base.fragment.BasePresenter = presenter

    /**
     * Unlike the details screen, the list enables the side drawer.
     */
    override fun isDrawerEnabled() = true

    override fun onRefresh() {
        Timber.d("onRefresh")
        // loadEvents answers with onGetEventsSuccess, which replaces every row.
        presenter.loadEvents()
    }

    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        showList()
        // Replaces the rows with the first page.
        recyclerAdapter.setEvents(eventsResponseModel.data)
    }

    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        // Appends a later page; the list is already shown, so showList is not needed.
        recyclerAdapter.addEvents(eventsResponseModel.data)
    }

    override fun updateEvent(eventId: Long) {
        // Called by the presenter after attendance changes, to redraw only that row.
        recyclerAdapter.updateEvent(eventId)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        // An error still reveals the list, so the empty placeholder can appear when no rows were
        // loaded.
        showList()
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    private fun showList() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        // Both results call placeholder.showText once the list is revealed.
        placeholder.showText()
    }

    override fun onEventItemClick(event: Event) {
        // Opens the details screen by id only; the details screen loads the event again.
        menuController.navigationController.goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        presenter.shareEvent(this, event)
    }

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        // The adapter passes the row's id and its isSubscribe flag, and the presenter decides the
        // call.
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        MapActivity.showLocation(requireContext(), event.location)
    }
}
