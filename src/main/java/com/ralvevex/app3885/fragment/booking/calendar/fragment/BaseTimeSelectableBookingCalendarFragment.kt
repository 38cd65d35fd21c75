/*
 * Shared base for booking calendar screens where the user picks a staff member, a date and then a
 * time slot. It builds a SubstanceBookingCalendarPresenter from the service ids. It wires the
 * arrow buttons and click lambdas that keep the date adapter, the time adapter and the presenter's
 * selected item in step. It shows the month dates and free times that the presenter pushes back. A
 * subclass must assign bookingTimesAdapter, because every click lambda and setFreeTimes read it.
 */
package com.ralvevex.app3885.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.CallSuper

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app3885.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app3885.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(),
    BookingCalendarContract.SubstanceView {

    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)
    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)

    /**
     * lateinit with no assignment here: reading it before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initViews()
    }

    /**
     * Overrides must call super, otherwise the next button loses its brand-gradient background.
     */
    @CallSuper
    protected open fun initViews() {
        nextBtn.background = resources.substanceButtonBg(menuController.brandGradient)
    }

    override fun getBookingCalendarPresenter(
            serviceId: Int,
            additionalServiceIds: List<Int>
    ): SubstanceBookingCalendarPresenter {

        return SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        arrowLeft.setOnClickListener {
            // If the date strip has items, selecting index 0 first clears any time choice and
            // resets the presenter's date. That runs before the presenter handles the arrow, so no
            // stale slot survives paging.
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }
            presenter.onArrowLeftClicked()
        }
        arrowRight.setOnClickListener {
            if(bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    /**
     * Runs the parent's staff handling first, then drops the chosen time, since a slot picked for
     * one staff member is not kept after switching.
     */
    override val onBookingStaffItemClick = { position: Int, staffId: Int ->
        super.onBookingStaffItemClick.invoke(position, staffId)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
    }

    protected val onBookingTimeClick = { calendarItem: CalendarItem, position: Int ->
        bookingTimesAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * The order matters: the date is highlighted, the time highlight and the selected item are
     * cleared, and the position is stored. Only then is the presenter notified, so
     * onBookingDateClicked sees the new position and a null item.
     */
    protected val onBookingDateClick = { position: Int ->
        bookingDatesAdapter.selectItem(position)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
        presenter.setSelectedDatePosition(position)
        presenter.onBookingDateClicked()
    }

    /**
     * An empty list only hides the container and leaves the adapter's old dates in place. A
     * non-empty list replaces them and scrolls back to the first date.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        containerRecyclerDates.setVisible(dates.isNotEmpty())
        if(dates.isNotEmpty()) {
            bookingDatesAdapter.setDates(dates)
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }
}
