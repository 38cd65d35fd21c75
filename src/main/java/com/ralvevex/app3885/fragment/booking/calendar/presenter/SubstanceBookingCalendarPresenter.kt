/*
 * Drives a booking calendar screen one month at a time, using the default calendar when no
 * additional services are chosen and the suggested calendar otherwise. Arrow clicks move
 * selectedMonth, show that month's name and hand off to requestPaginationCalendar. The pagination
 * requests pair recommended dates with a calendar fetch for the month. On success they replace the
 * matching calendar held by the base presenter, select the first day again, and push dates and
 * free times to the view. A day tap must first store its index through setSelectedDatePosition, so
 * that onBookingDateClicked reads the times for that day.
 */
package com.ralvevex.app3885.fragment.booking.calendar.presenter

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app3885.model.booking.Appointment
import com.ralvevex.app3885.model.booking.RecommendedDate
import com.ralvevex.app3885.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app3885.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app3885.model.booking.single.DefaultCalendar
import com.ralvevex.app3885.model.booking.single.DefaultCalendarPaginationModel
import com.ralvevex.app3885.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app3885.model.booking.suggested.SuggestedCalendarPaginationModel
import com.ralvevex.app3885.util.extension.zip

import org.joda.time.LocalDateTime

class SubstanceBookingCalendarPresenter(
    private val view: BookingCalendarContract.SubstanceView,
    menuController: MenuController,
    serviceId: Int,
    private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * Index into the days of whichever calendar is active; it is set back to 0 each time a new
     * month loads.
     */
    private var selectedDatePosition = 0
    /**
     * Month being browsed; for the current month it holds the present moment rather than the first
     * day, so that range starts now.
     */
    private var selectedMonth = LocalDateTime.now()

    /**
     * Month name comes from Joda's monthOfYear text.
     */
    override fun fetchCurrentMonth() {
        val currentDate = LocalDateTime.now()
            .monthOfYear()
            .asText
        view.updateCurrentMonth(currentDate)
    }

    override fun fetchDefaultFreeTimes() {
        if (fullCalendar.calendar.days.isNotEmpty()) {
            // Free times come from the sessions of the selected day only.
            val freeTime = getDefaultFreeTimeSet(fullCalendar.calendar.days[selectedDatePosition].sessions)
                .distinctBy {
                    it.times.first()
                }

            view.setFreeTimes(freeTime)
        }
    }

    override fun fetchSuggestedFreeTimes() {
        if (fullSuggestedCalendar.suggestedCalendar.days.isNotEmpty()) {
            val selectedDay = fullSuggestedCalendar.suggestedCalendar.days[selectedDatePosition]

            // For suggested days, free times are built from the day's service combinations rather
            // than from sessions.
            val freeTimes = getSuggestedTimeSet(selectedDay.combinations)

            view.setFreeTimes(freeTimes)
        }
    }

    override fun fetchDates() {
        // Same test as onBookingDateClicked, so the dates shown and the times read come from the
        // same calendar.
        if (additionalServiceIds.isEmpty()) {
            view.setMonthDates(fullCalendar.calendar.days.map { day ->
                day.date
            })
        } else {
            view.setMonthDates(fullSuggestedCalendar.suggestedCalendar.days.map { day ->
                day.date
            })
        }
    }

    override fun setSelectedDatePosition(position: Int) {
        this.selectedDatePosition = position
    }

    override fun onBookingDateClicked() {
        if (additionalServiceIds.isEmpty()) fetchDefaultFreeTimes()
        else fetchSuggestedFreeTimes()
    }

    override fun onArrowLeftClicked() {
        // Browsing back stops at the current month and year; the click does nothing there.
        if (!(selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear &&
                selectedMonth.year == LocalDateTime.now().year)
        ) {
            selectedMonth = selectedMonth.minusMonths(1)

            // Stepping back from a first-of-month date lands on the first of the current month,
            // which may already be past, so it is replaced with now.
            if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear &&
                selectedMonth.year == LocalDateTime.now().year
            ) {
                selectedMonth = LocalDateTime.now()
            }

            view.updateCurrentMonth(selectedMonth.monthOfYear().asText)

            requestPaginationCalendar()
        }
    }

    override fun onArrowRightClicked() {
        // Going forward always starts on day 1, so the request covers the whole next month.
        selectedMonth = selectedMonth.plusMonths(1).withDayOfMonth(1)

        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)

        requestPaginationCalendar()
    }

    override fun requestDefaultPaginationCalendar() {
        createDefaultPaginationCalendarRequest(fullCalendar.appointment)
    }

    private fun createDefaultPaginationCalendarRequest(
        appointment: Appointment
    ) {
        val recommendedDatesRequestBody = SuggestedDatesRequestModel(
            additionalServices = additionalServiceIds,
            selectedMonth = selectedMonth,
            groupAppointment = appointment.isGroupAppointment
        )

        // Requested range runs from selectedMonth to exactly one month later.
        val calendarRequestModel = CalendarRequestModel(
            dateFrom = selectedMonth,
            dateTo = selectedMonth.plusMonths(1),
            additionalServices = additionalServiceIds,
            groupAppointment = appointment.isGroupAppointment
        )

        // Combines both requests; its callback gets a pair of recommended dates first and calendar
        // second, and view::onRequestError is the failure handler.
        zip(
            coroutineContext,
            getRecommendedDatesRequest(recommendedDatesRequestBody),
            getDefaultCalendarRequest(calendarRequestModel),
            { createDefaultCalendarPaginationModel(it.first, it.second) },
            view::onRequestError
        )
    }

    private fun createDefaultCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: DefaultCalendar) {
        val paginationModel =
            DefaultCalendarPaginationModel(
                recommendedDates = recommendedDates,
                defaultCalendar = calendar
            )

        // copy keeps the appointment and any other fields and replaces only the dates and the
        // calendar.
        fullCalendar = fullCalendar.copy(
            recommendedDates = paginationModel.recommendedDates,
            calendar = paginationModel.defaultCalendar
        )
        // Reset so the old month's index is not applied to the new days list.
        selectedDatePosition = 0

        // Dates go to the view before the free times of day 0.
        fetchDates()
        fetchDefaultFreeTimes()
    }

    override fun requestSuggestedPaginationCalendar() {
        createSuggestionPaginationCalendarRequest(fullSuggestedCalendar.appointment)
    }

    private fun createSuggestionPaginationCalendarRequest(
        appointment: Appointment
    ) {
        val recommendedDatesRequestBody = SuggestedDatesRequestModel(
            additionalServices = additionalServiceIds,
            selectedMonth = selectedMonth,
            groupAppointment = appointment.isGroupAppointment
        )

        val calendarRequestModel = CalendarRequestModel(
            dateFrom = selectedMonth,
            dateTo = selectedMonth.plusMonths(1),
            additionalServices = additionalServiceIds,
            groupAppointment = appointment.isGroupAppointment
        )

        // Same as the default path, but the second request fetches the suggested calendar.
        zip(
            coroutineContext,
            getRecommendedDatesRequest(recommendedDatesRequestBody),
            getSuggestedCalendarRequest(calendarRequestModel),
            { createSuggestedCalendarPaginationModel(it.first, it.second) },
            view::onRequestError
        )
    }

    private fun createSuggestedCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: SuggestedCalendar) {
        val paginationModel =
            SuggestedCalendarPaginationModel(
                recommendedDates = recommendedDates,
                suggestedCalendar = calendar
            )

        // Only the suggested state changes; fullCalendar is left untouched.
        fullSuggestedCalendar = fullSuggestedCalendar.copy(
            recommendedDates = paginationModel.recommendedDates,
            suggestedCalendar = paginationModel.suggestedCalendar
        )
        selectedDatePosition = 0

        // Dates go first, then the free times of the first suggested day.
        fetchDates()
        fetchSuggestedFreeTimes()
    }
}
