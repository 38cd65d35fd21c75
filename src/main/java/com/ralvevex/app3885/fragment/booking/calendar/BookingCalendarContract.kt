/*
 * Defines the view and presenter contract for the booking calendar screen. A base View receives
 * full-calendar responses, month dates, the month label and errors, and it also acts as the
 * swipe-to-refresh listener. Two variants extend it: one also takes adapter click callbacks,
 * recommended dates, times and calendar items; the other gets a flat list of free times. The
 * abstract Presenter holds the selected staff id and calendar item and declares fetch and
 * pagination requests. Its date-position, date-click, arrow and fetchTimes hooks do nothing by
 * default, so a subclass overrides only the ones its view uses.
 */
package com.ralvevex.app3885.fragment.booking.calendar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.booking.RecommendedDate
import com.ralvevex.app3885.model.booking.single.FullCalendar
import com.ralvevex.app3885.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app3885.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app3885.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {

    interface View: OnDrawerOptionEnabled,
        SwipeRefreshLayout.OnRefreshListener {

        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)

        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)

        fun setMonthDates(dates: List<LocalDateTime>)

        fun updateCurrentMonth(month: String)

        /**
         * Both arguments are nullable, so an implementation must cope with an error that has no
         * id, no message, or neither.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    interface BlueberryView: View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener,
        BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {

        fun fillRecommendedDates(recommendedDates: List<RecommendedDate>)

        fun setTimes(times: List<LocalTime>)

        fun setCalendarItems(times: List<CalendarItem>)

        fun addMonthDates(dates: List<LocalDateTime>)

        fun setCalendarItemsWithoutScroll(times: List<CalendarItem>)

        fun addCalendarItems(times: List<CalendarItem>)

    }

    interface SubstanceView : View {

        fun setFreeTimes(items: List<CalendarItem>)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestCalendar()

        abstract fun setSelectedStaffId(selectedStaffId: Int)

        abstract fun getSelectedStaffId(): Int

        /**
         * Accepts null to clear the selection; the fragments pass null whenever the date or staff
         * member changes.
         */
        abstract fun setSelectedCalendarItem(selectedItem: CalendarItem?)

        abstract fun getSelectedCalendarItem(): CalendarItem?

        open fun setSelectedDatePosition(position: Int) {
        }

        /**
         * The time-selectable fragment calls this right after setSelectedDatePosition, so an
         * override can read the position that was just stored.
         */
        open fun onBookingDateClicked() {
        }

        open fun onArrowLeftClicked() {
        }

        open fun onArrowRightClicked() {
        }

        open fun fetchTimes() {
        }

        abstract fun fetchCurrentMonth()

        abstract fun fetchDates()

        abstract fun fetchSuggestedFreeTimes()

        abstract fun fetchDefaultFreeTimes()

        abstract fun requestPaginationCalendar()

        abstract fun serverTitle(): String?
    }
}
