/*
 * Shows the booking services of one category in a list that the user can pull to refresh, and lets
 * them pick a service on the way to the booking calendar. The host activity is read as a
 * MenuController in onAttach. onViewCreated then reads the category arguments, builds the
 * presenter, sets up the recycler with the adapter the subclass supplies, and asks for the first
 * load. The presenter answers through the success or error callback, which stop the refresh
 * spinner and switch the flipper to the list. Subclasses provide the layout, the adapter and how
 * the toolbar title is set.
 */
package com.ralvevex.app3885.fragment.booking.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.PlaceholderView
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    companion object {
        val TAG: String = BaseBookingServicesFragment::class.java.simpleName

        /**
         * Argument keys that subclass newInstance methods write and onViewCreated reads back.
         */
        const val EXTRA_CATEGORY_ID: String = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME: String = "EXTRA_CATEGORY_NAME"
        /**
         * Index of the ViewFlipper child that holds the list; both request callbacks switch to it.
         */
        private const val RECYCLER_VIEW_CHILD_ID: Int = 1
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.service_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected lateinit var presenter: BookingServicesContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter

    /**
     * Set in onViewCreated, and empty when the name argument is missing, so onResume falls back to
     * the generic title.
     */
    protected lateinit var categoryName: String

    abstract fun getLayoutRes(): Int

    abstract fun recyclerAdapter(): BaseBookingServiceAdapter

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        Timber.d("onAttach")

        // Must run before onViewCreated, which uses menuController for the presenter, the brand
        // colors and navigation.
        menuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("onCreateView")

        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val categoryId = arguments!!.getInt(EXTRA_CATEGORY_ID)
        categoryName = arguments!!.getString(EXTRA_CATEGORY_NAME) ?: ""

        // Created before recyclerAdapter() is called below, because subclass adapters take
        // presenter callbacks.
        presenter = BookingServicesPresenter(this, menuController, categoryId)

        placeholder.setColor(menuController.brandColor)

        recycler.setHasFixedSize(true)
        // When the adapter has no items, the placeholder is shown instead of an empty list.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)

        recyclerAdapter = recyclerAdapter()
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is its own refresh listener through the View contract, so a pull calls
        // onRefresh, which repeats the same request.
        refreshLayout.setOnRefreshListener(this)

        // Runs each time the view is created, so a recreated view reloads the list.
        presenter.requestBookingServices()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        val serviceTitle = getString(R.string.SERVICES)
        // For example, an empty category name gives the SERVICES string as the title. Setting it
        // here reapplies it each time the fragment resumes.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: serviceTitle)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")

        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause")

        // Stops the spinner so a pending refresh does not leave it showing while the fragment is
        // paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): com.ralvevex.app3885.base.fragment.BasePresenter = presenter

    override fun isDrawerEnabled() = false

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")

        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // An empty result leaves the adapter empty, so the placeholder set up in onViewCreated is
        // shown.
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")

        refreshLayout.isRefreshing = false
        // On error the adapter is not updated, so any earlier items stay on screen beneath the
        // toast.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
    }

    // Services without additional options go straight to the calendar; others get selected in the list
    protected open fun getOnBookingServiceItemClick(): (BookingService, Int) -> Unit = { bookingService, position ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")

        if (bookingService.additionalServices.isEmpty()) {
            // This path passes an empty list of additional service ids.
            menuController.navigationController.goBookingCalendar(
                bookingService.id,
                bookingService.title,
                bookingService.description,
                ArrayList())
        } else if (presenter.getServiceId() != bookingService.id) {
            // Tapping the service that is already selected does nothing. Picking another one
            // stores its id in the presenter, highlights its row and scrolls to it.
            presenter.setServiceId(bookingService.id)
            recyclerAdapter.selectItem(position)
            recycler.smoothScrollToPosition(position)
        }
    }
}
