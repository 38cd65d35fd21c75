/*
 * Abstract base for a booking calendar screen that reads the service id, category name, additional
 * service ids and description from its arguments, then has the subclass build the presenter,
 * adapters and layout. In onViewCreated the presenter is created first, then the staff and date
 * lists are set up, and requestCalendar is called last. Presenter callbacks drive the screen from
 * there: a default calendar fills the staff list and fetches dates and default free times; a
 * suggested calendar fetches dates and suggested free times; an error shows a toast. Tapping a
 * staff member stores that staff id and refetches the default free times.
 */
package com.ralvevex.app3885.fragment.booking.calendar.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app3885.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.booking.single.FullCalendar
import com.ralvevex.app3885.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app3885.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app3885.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app3885.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.ExpandableTextView
import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName

        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"

        /**
         * Index of the flipper child holding the lists; both the success paths and the error path
         * switch to it and stop the refresh spinner.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    /**
     * Highlights the row, stores the staff id in the presenter, then asks for default free times,
     * so that fetch is issued only after the presenter holds the new selection.
     */
    protected open val onBookingStaffItemClick: (Int, Int) -> Unit = { staffId, position ->
        Timber.d("onBookingStaffItemClick")

        bookingStaffAdapter.selectItem(position)
        presenter.setSelectedStaffId(staffId)
        presenter.fetchDefaultFreeTimes()
    }

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BookingCalendarContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.calendar_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val staffRv: RecyclerView by view(R.id.recycler_staff)
    protected val datesRv: RecyclerView by view(R.id.recycler_date)
    protected val timesRv: RecyclerView by view(R.id.recycler_time)
    protected val monthTv: TextView by view(R.id.month)
    protected val nextBtn: Button by view(R.id.next_button)
    protected val tvDescription: ExpandableTextView by view(R.id.tvDescription)
    protected val tvDescriptionLabel: TextView by view(R.id.tvLabelDescription)

    /**
     * Set in onViewCreated, which runs before onResume reads it; it falls back to an empty string
     * when the argument is absent.
     */
    protected lateinit var categoryName: String

    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter

    protected lateinit var dateLayoutManager: LinearLayoutManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        // The host activity supplies the brand colour for the refresh spinner and the navigation
        // used by the next button.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initListeners()

        // The fragment must be created with arguments, or the !! throws here.
        val args = arguments!!

        // Bundle.getInt returns 0 when the key is absent.
        val serviceId = args.getInt(EXTRA_SERVICE_ID)
        categoryName = args.getString(EXTRA_SERVICE_CATEGORY_NAME) ?: ""
        val additionalServiceIds = args.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)

        // Everything below this line calls the presenter, so it has to be assigned first.
        presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds)
        initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)

        val description = args.getString(EXTRA_DESCRIPTION) ?: ""

        // An empty description hides both the text and its label; a non-empty one only sets the
        // text.
        if (description.isEmpty()) {
            tvDescription.visibility = View.GONE
            tvDescriptionLabel.visibility = View.GONE
        } else {
            tvDescription.text = description
        }

        presenter.fetchCurrentMonth()
        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        // Called only after the adapters are assigned, because the success callbacks write to
        // bookingStaffAdapter, which is lateinit.
        presenter.requestCalendar()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val defaultTitle = getString(R.string.CATEGORY)
        // An empty category name falls back to the CATEGORY string; for example, a missing
        // argument gives "" and therefore the default title.
        setToolbarTitle(takeIfNotNullNorEmpty(categoryName) ?: defaultTitle)
    }

    override fun getPresenter(): com.ralvevex.app3885.base.fragment.BasePresenter = presenter

    override fun isDrawerEnabled() = false

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Stops the refresh indicator and its animation so it is not left running while the screen
        // is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    abstract fun getLayoutRes(): Int

    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarPresenter

    abstract fun getStaffAdapter(): BaseBookingStaffAdapter

    abstract fun getDatesAdapter(): BaseBookingDateAdapter

    abstract fun setToolbarTitle(title: String)

    @CallSuper
    protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        // Staff choice is shown only for a single service: [] makes the list visible, [7] hides
        // it. Overrides must call super because of @CallSuper.
        staffRv.setVisible(additionalServiceIds.isEmpty())
    }

    private fun initStaffRecycler() {
        staffRv.setHasFixedSize(true)
        staffRv.layoutManager = LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false)
        staffRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(staffRv.context))
        bookingStaffAdapter = getStaffAdapter()
        staffRv.adapter = bookingStaffAdapter
    }

    @CallSuper
    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        // Kept in a field so subclasses can work with the date list's layout manager after setup.
        dateLayoutManager = LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false)
        datesRv.layoutManager = dateLayoutManager
        bookingDatesAdapter = getDatesAdapter()
        datesRv.adapter = bookingDatesAdapter
    }

    abstract fun initTimesRecycler()

    @CallSuper
    protected open fun initListeners() {
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")

            // A null item means no date or time is selected, so navigation is blocked and the
            // SELECT_DATE toast is shown instead.
            val selectedCheckoutItem = presenter.getSelectedCalendarItem()

            if (selectedCheckoutItem != null) {
                menuController.navigationController.goBookingConfirm(selectedCheckoutItem, presenter.getSelectedStaffId())
            } else {
                context!!.showErrorToast(R.string.SELECT_DATE)
            }
        }
    }

    /**
     * Pull-to-refresh repeats the full calendar request; this fragment is registered as the
     * listener in onViewCreated.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestCalendar()
    }

    /**
     * Only the default response carries staff, so the staff adapter is filled before dates and
     * default free times are fetched.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * The suggested flow leaves the staff adapter untouched and fetches suggested free times
     * instead of default ones.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    /**
     * Either errorId or errorMsg may be null; both are passed unchanged to the toast helper.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")

        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }
}
