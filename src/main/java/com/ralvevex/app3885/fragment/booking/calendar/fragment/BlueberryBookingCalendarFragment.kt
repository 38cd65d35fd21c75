/*
 * Shows a booking calendar: a grid of cells with one column per date and one row per time slot,
 * kept aligned with a horizontal date strip, a vertical time column and a row of recommended
 * dates. Four scroll listeners copy each scroll onto the paired view, swapping out the paired
 * view's listener while copying so the copy does not echo back. Any horizontal scroll also checks
 * whether the date strip has reached its end, to ask the presenter for more dates, and updates the
 * month and year labels. Presenter callbacks must deliver times before calendar items, because
 * setTimes rebuilds the grid and creates the adapter that the item setters use.
 */
package com.ralvevex.app3885.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app3885.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.booking.RecommendedDate
import com.ralvevex.app3885.model.booking.single.FullCalendar
import com.ralvevex.app3885.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app3885.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app3885.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app3885.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app3885.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app3885.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app3885.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app3885.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app3885.util.colorizeButtons
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.android.setVisible

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(),
    BookingCalendarContract.BlueberryView,
    BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener,
    BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {

    companion object {
        /**
         * Class simple name, usable as a tag when this fragment is added or looked up.
         */
        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName

        /**
         * Packs the service, category, description and extra service ids into the arguments bundle
         * under the base class's keys.
         */
        fun newInstance(
            serviceId: Int,
            categoryName: String,
            description: String,
            additionalServiceIds: List<Int>
        ): BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()
            val args = Bundle().apply {
                putInt(EXTRA_SERVICE_ID, serviceId)
                putString(EXTRA_SERVICE_CATEGORY_NAME, categoryName)
                putString(EXTRA_DESCRIPTION, description)
                // The list passed in must be an ArrayList at runtime, because it is cast rather
                // than copied; any other List type makes the cast throw.
                putIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS, additionalServiceIds as ArrayList<Int>)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar: View by view(R.id.statusBar)

    private val staffDivider: View by view(R.id.staff_divider)

    private val calendarNestedScroll: NestedScrollView by view(R.id.calendar_nested_scroll)

    private val timeNestedScroll: NestedScrollView by view(R.id.time_nested_scroll)

    private val recyclerCalendar: RecyclerView by view(R.id.recycler_calendar)

    private val yearView: TextView by view(R.id.year)

    private val recyclerRecommendedDates: RecyclerView by view(R.id.recycler_recommended_dates)

    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter

    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter

    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter

    /**
     * Mirrors vertical scrolling of the time column onto the grid.
     */
    private val onTimeScrollListener = NestedScrollView.OnScrollChangeListener { _, x, y, _, _ ->
        setVerticalScrollingCalendar(x, y)
    }

    /**
     * Mirrors vertical scrolling of the grid onto the time column.
     */
    private val onCalendarVerticalScrollListener =
        NestedScrollView.OnScrollChangeListener { _, x, y, _, _ ->
            setScrollingTime(x, y)
        }

    /**
     * Mirrors horizontal scrolling of the date strip onto the grid, then runs the pagination and
     * month checks.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }

    /**
     * Mirrors horizontal scrolling of the grid onto the date strip, then runs the same pagination
     * and month checks.
     */
    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextBtn)
        // The year label starts at the current year; updateMonth replaces it once the date strip
        // scrolls into another month.
        val date = LocalDateTime.now()
        yearView.text = date.year.toString()
        initRecommendedDatesRecycler()
    }

    /**
     * With a horizontal GridLayoutManager, spanCount is the number of rows, so items fill one date
     * column at a time. For example, with 12 times, items 0 to 11 form the first date and item 12
     * starts the second. Each call replaces the layout manager and the adapter, so any items set
     * earlier are dropped.
     */
    private fun initCalendarRecycler(spanCount: Int) {
        recyclerCalendar.layoutManager = GridLayoutManager(
            recyclerCalendar.context,
            spanCount,
            GridLayoutManager.HORIZONTAL,
            false
        )
        // This method runs again each time times arrive, so the border decoration is added only
        // once to avoid stacking borders.
        if (recyclerCalendar.itemDecorationCount == 0) {
            recyclerCalendar.addItemDecoration(
                GridDividerItemDecoration(
                    recyclerCalendar.context,
                    R.drawable.background_booking_calendar_item_border
                )
            )
        }

        bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this)
        recyclerCalendar.adapter = bookingCalendarAdapter
    }

    /**
     * Runs once from onViewCreated; its decoration is added without a count check.
     */
    private fun initRecommendedDatesRecycler() {
        recyclerRecommendedDates.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                activity,
                RecyclerView.HORIZONTAL,
                false
            )
            addItemDecoration(
                BookingSubstanceSpaceItemDecoration(
                    recyclerRecommendedDates.context
                )
            )
        }

        bookingRecommendedDatesAdapter =
            BlueberryRecommendedDateAdapter(menuController, this)
        recyclerRecommendedDates.adapter = bookingRecommendedDatesAdapter
    }

    override fun initTimesRecycler() {
        timesRv.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
            )
        }

        bookingTimesAdapter = BlueberryBookingTimeAdapter(
            menuController.appConfigStorage.timeFormat
        )
        timesRv.adapter = bookingTimesAdapter
    }

    override fun getBookingCalendarPresenter(
        serviceId: Int,
        additionalServiceIds: List<Int>
    ): BlueberryBookingCalendarPresenter {
        return BlueberryBookingCalendarPresenter(
            this, menuController, serviceId, additionalServiceIds
        )
    }

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff divider is shown only when there are no additional services.
        staffDivider.setVisible(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter(): BlueberryBookingStaffAdapter {
        return BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): BlueberryBookingDateAdapter {
        return BlueberryBookingDateAdapter(menuController)
    }

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    /**
     * The base listeners are set up first, then the four sync listeners are attached.
     */
    override fun initListeners() {
        super.initListeners()
        datesRv.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    /**
     * NestedScrollView.scrollTo reports the change to its listener synchronously. A no-op listener
     * is set during the copy so the grid's own listener does not scroll the time column back, then
     * the real listener is restored.
     */
    private fun setVerticalScrollingCalendar(x: Int, y: Int) {
        calendarNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        calendarNestedScroll.scrollTo(x, y)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        // clearOnScrollListeners removes every scroll listener on the grid, not just the sync one,
        // and only the horizontal sync listener is re-added. This keeps scrollBy from bouncing the
        // movement back to the date strip.
        recyclerCalendar.clearOnScrollListeners()
        recyclerCalendar.scrollBy(dx, dy)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
    }

    /**
     * Same detach, scroll and re-attach pattern, applied to the date strip.
     */
    private fun setScrollingDate(dx: Int, dy: Int) {
        datesRv.clearOnScrollListeners()
        datesRv.scrollBy(dx, dy)
        datesRv.addOnScrollListener(onDateScrollListener)
    }

    /**
     * Same swap as setVerticalScrollingCalendar, applied to the time column.
     */
    private fun setScrollingTime(x: Int, y: Int) {
        timeNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        timeNestedScroll.scrollTo(x, y)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
    }

    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    /**
     * Asks for the next page once the last date is fully visible. With an empty list both sides
     * equal -1, so the request fires then too.
     */
    private fun updateDatesList() {
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == bookingDatesAdapter.itemCount - 1) {
            presenter.requestPaginationCalendar()
        }
    }

    private fun updateMonth() {
        val firstVisibleDatePosition = dateLayoutManager.findFirstCompletelyVisibleItemPosition()
        val localDate = bookingDatesAdapter.getDateByPosition(firstVisibleDatePosition)

        // The year is rewritten only when the short month text changes, which covers crossing from
        // December to January.
        if (localDate.monthOfYear().asShortText != monthTv.text.toString()) {
            monthTv.text = localDate.monthOfYear().asShortText
            yearView.text = localDate.year.toString()
        }
    }

    /**
     * Replacing the dates resets the strip to its start.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.setDates(dates)
        datesRv.scrollToPosition(0)
    }

    /**
     * Appends a page of dates without moving the scroll position.
     */
    override fun addMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.addDates(dates)
    }

    /**
     * The number of times sets the row count of the grid, so the grid is rebuilt here before any
     * calendar items arrive.
     */
    override fun setTimes(times: List<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        initCalendarRecycler(times.size)
    }

    /**
     * The grid and the date strip are both reset to position 0 so that their columns stay aligned.
     */
    override fun setCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
        recyclerCalendar.scrollToPosition(0)
        datesRv.scrollToPosition(0)
    }

    /**
     * Replaces the cells but keeps the current scroll offset, unlike setCalendarItems.
     */
    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
    }

    /**
     * Appends cells, for example for a page of dates added by addMonthDates.
     */
    override fun addCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.addCalendarItems(times)
    }

    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        // Makes the next button visible and fades it in to full opacity, then marks the cell and
        // hands it to the presenter.
        nextBtn.setVisible(true)
        nextBtn.animate().alpha(1f).start()
        bookingCalendarAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * The getter builds a new lambda on each access. It keeps the base staff handling and then
     * clears the grid selection, because a cell chosen for one staff member no longer applies. It
     * uses bookingCalendarAdapter, so the grid must already exist when a staff item is clicked.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit
        get() = { staffId: Int, position: Int ->
            super.onBookingStaffItemClick.invoke(staffId, position)
            bookingCalendarAdapter.unSelectAll()
        }

    /**
     * The date position is looked up once for the smooth scroll and once for selection. The smooth
     * scroll fires onDateScrollListener, which moves the grid along with the strip.
     */
    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        datesRv.smoothScrollToPosition(
            bookingDatesAdapter.getItemPositionByValue(recommendedDate.date)
        )
        bookingDatesAdapter.selectItem(
            bookingDatesAdapter.getItemPositionByValue(recommendedDate.date)
        )
    }

    /**
     * Times are requested and recommended dates are filled before the base class handles the rest
     * of the response.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    /**
     * Same sequence as onRequestDefaultFullCalendarSuccess, for a suggested calendar.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }
}
