/*
 * Builds the booking calendar for a service and hands the result to the view. It takes one of two
 * paths, chosen by whether additional service ids were given: a single-service calendar or a
 * suggested calendar for several services. Each path first fetches the appointment, then zips the
 * recommended dates with the matching calendar request, stores the combined model and reports it
 * to the view. Subclasses handle pagination and use the protected helpers to turn sessions or
 * combinations into sorted CalendarItem lists, filtered by the selected staff id kept here.
 */
package com.ralvevex.app3885.fragment.booking.calendar.presenter

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.AppConfigStorage
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.component.network.repository.BookingRepository
import com.ralvevex.app3885.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app3885.model.booking.Appointment
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.booking.RecommendedDate
import com.ralvevex.app3885.model.booking.Staff
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app3885.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app3885.model.booking.single.DefaultCalendar
import com.ralvevex.app3885.model.booking.single.FullCalendar
import com.ralvevex.app3885.model.booking.single.Session
import com.ralvevex.app3885.model.booking.suggested.Combination
import com.ralvevex.app3885.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app3885.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.util.extension.zip

import kotlinx.coroutines.Deferred

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

abstract class BaseBookingCalendarPresenter(private val view: BookingCalendarContract.View,
                                            menuController: MenuController,
                                            protected val serviceId: Int,
                                            private val additionalServiceIds: List<Int>
) : BookingCalendarContract.Presenter() {

    /**
     * Assigned only in the zip success callback of the default path; getDefaultFreeTimeSet reads
     * it, so calling that helper before the default request succeeds throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var fullCalendar: FullCalendar
    /**
     * Assigned only in the zip success callback of the suggested path, once both of its requests
     * have succeeded.
     */
    protected lateinit var fullSuggestedCalendar: FullSuggestedCalendar
    private var selectedCalendarItem: CalendarItem? = null

    protected val bookingRepository: BookingRepository = menuController.bookingRepository
    protected val appConfigStorage: AppConfigStorage = menuController.appConfigStorage
    protected val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage

    /**
     * Starts at the sentinel, meaning no staff filter; applyFilterCondition reads it through
     * getSelectedStaffId.
     */
    private var selectedStaffId = NO_SELECTED_STAFF_ID

    companion object {
        const val NO_SELECTED_STAFF_ID = -1
    }

    /**
     * requestPaginationCalendar makes the same emptiness test, so full and paginated requests
     * always take the same default or suggested branch.
     */
    override fun requestCalendar() {
        Timber.d("requestCalendar")
        if (additionalServiceIds.isEmpty())
            requestDefaultFullCalendar()
        else requestSuggestedFullCalendar()
    }

    /**
     * These three request helpers all send the constructor's serviceId and return the Deferred
     * without awaiting it; callers combine the results with zip.
     */
    protected fun getRecommendedDatesRequest(
            suggestedDatesRequestModel: SuggestedDatesRequestModel)
    : Deferred<List<RecommendedDate>> {
        return bookingRepository.getRecommendedDates(serviceId, suggestedDatesRequestModel)
    }

    protected fun getDefaultCalendarRequest(calendarRequestModel: CalendarRequestModel)
            : Deferred<DefaultCalendar> {
        return bookingRepository.getCalendar(serviceId, calendarRequestModel)
    }

    protected fun getSuggestedCalendarRequest(calendarRequestModel: CalendarRequestModel)
            : Deferred<SuggestedCalendar> {
        return bookingRepository.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    override fun serverTitle(): String {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }

    override fun setSelectedStaffId(selectedStaffId: Int) {
        this.selectedStaffId = selectedStaffId
    }

    override fun getSelectedStaffId() = selectedStaffId

    override fun setSelectedCalendarItem(selectedItem: CalendarItem?) {
        this.selectedCalendarItem = selectedItem
    }

    override fun getSelectedCalendarItem() = selectedCalendarItem

    /**
     * Returns true when the range is non-negative (end at or after start) and, if a staff id is
     * selected, the staff id matches it. For example, with staff 5 selected, a session for staff 7
     * is rejected even with a valid range; with no staff selected, a range whose end falls before
     * its start is still rejected.
     */
    protected fun applyFilterCondition(staffId: Int,
                                       startTime: LocalDateTime,
                                       endTime: LocalDateTime) : Boolean {
        when {
            getSelectedStaffId() != NO_SELECTED_STAFF_ID -> {
                if ((endTime.isAfter(startTime) || endTime.isEqual(startTime))
                        && staffId == getSelectedStaffId())
                    return true
            }
            else -> if (endTime.isAfter(startTime) || endTime.isEqual(startTime)) return true
        }
        return false
    }

    /**
     * Matches only on the first entry of each item's times, so an item with an empty times list
     * makes first() throw; an empty items list gives false.
     */
    protected fun isFreeDateTimeExists(items: List<CalendarItem>, dateTime: LocalDateTime)
    : Boolean {
        return when {
            items.isEmpty() -> false
            else -> items.any { it.times.first().isEqual(dateTime) }
        }
    }

    /**
     * Compares the time of day only, so a slot at 10:00 on any date matches 10:00.
     */
    protected fun isFreeTimeExists(items: List<CalendarItem>, time: LocalTime) : Boolean {
        return when {
            items.isEmpty() -> false
            else -> items.any { it.times.first().toLocalTime().isEqual(time) }
        }
    }

    /**
     * Compares calendar date fields only; 09:00 and 18:30 on the same day count as equal.
     */
    protected fun isDaysEquals(leftSide: LocalDateTime, rightSide: LocalDateTime): Boolean {
        return (leftSide.year == rightSide.year
                && leftSide.monthOfYear == rightSide.monthOfYear
                && leftSide.dayOfMonth == rightSide.dayOfMonth)
    }

    override fun requestPaginationCalendar() {
        if (additionalServiceIds.isEmpty())
            requestDefaultPaginationCalendar()
        else requestSuggestedPaginationCalendar()
    }

    abstract fun requestDefaultPaginationCalendar()

    abstract fun requestSuggestedPaginationCalendar()

    private fun requestDefaultFullCalendar() {
        // On success the repository passes the Appointment to createDefaultCalendarRequest; errors
        // go straight to the view.
        bookingRepository.getAppointment(serviceId, coroutineContext, this::createDefaultCalendarRequest, view::onRequestError)
    }

    /**
     * Both models cover from now to one month ahead and carry the appointment's group flag. Each
     * LocalDateTime.now() call is separate, so the timestamps can differ slightly.
     */
    private fun createDefaultCalendarRequest(appointment: Appointment) {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(
                additionalServiceIds,
                LocalDateTime.now(),
                appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(
                LocalDateTime.now(),
                LocalDateTime.now().plusMonths(1),
                additionalServiceIds,
                appointment.isGroupAppointment)
        // Both Deferred values are created before zip, so neither request waits for the other to
        // be started.
        val recommendedDates = getRecommendedDatesRequest(suggestedDatesRequestModel)
        val defaultCalendar = getDefaultCalendarRequest(calendarRequestModel)
        // The success block runs only when both results are available, with it.first as the
        // recommended dates and it.second as the calendar; a failure of either goes to
        // view.onRequestError, and fullCalendar is then left unassigned.
        zip(coroutineContext, recommendedDates, defaultCalendar, {
            fullCalendar = createFullCalendarModel(appointment, it.first, it.second)
            view.onRequestDefaultFullCalendarSuccess(fullCalendar)
        }, view::onRequestError)
    }

    private fun createFullCalendarModel(appointment: Appointment,
                            recommendedDates: List<RecommendedDate>,
                            defaultCalendar: DefaultCalendar): FullCalendar {
        return FullCalendar(appointment, recommendedDates, defaultCalendar)
    }

    /**
     * Example: a session from 9:00 to 12:00 with a 60-minute service becomes 9:00 to 11:00; with a
     * 30-minute interval it yields 9:00, 9:30, 10:00, 10:30 and 11:00. Items from different staff
     * at the same time are kept apart, not merged.
     */
    protected fun getDefaultFreeTimeSet(sessions: List<Session>): List<CalendarItem> {
        val serviceDurationDate = fullCalendar.appointment.serviceDuration
        // The session end is moved back by the service duration so the last slot still fits
        return sessions
                .map { it.copy(endTime = it.endTime.minusMinutes(serviceDurationDate)) }
                .filter { applyFilterCondition(it.staff.id, it.startTime, it.endTime) }
                .flatMap { fillDefaultFreeTimeListBySession(it) }
                .sortedBy { it.times.first() }
    }

    /**
     * Emits one available slot per interval step from start to end inclusive. The interval must be
     * positive, or the loop never ends.
     */
    private fun fillDefaultFreeTimeListBySession(session: Session): List<CalendarItem> {
        val interval = appConfigStorage.bookingConfig.getBookingInterval()
        return mutableListOf<CalendarItem>().also {
            var time = session.startTime
            // The comparison uses LocalDateTime's compareTo, so a slot landing exactly on the
            // shifted end time is still included.
            while (time <= session.endTime) {
                it.add(CalendarItem(
                        staffList = listOf(session.staff),
                        serviceList = listOf(session.service),
                        times = listOf(time),
                        available = true
                ))
                time = time.plusMinutes(interval)
            }
        }
    }

    private fun requestSuggestedFullCalendar() {
        bookingRepository.getAppointment(serviceId, coroutineContext, this::createSuggestionCalendarRequest, view::onRequestError)
    }

    private fun createSuggestionCalendarRequest(appointment: Appointment) {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(
                additionalServiceIds,
                LocalDateTime.now(),
                appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(
                LocalDateTime.now(),
                LocalDateTime.now().plusMonths(1),
                additionalServiceIds,
                appointment.isGroupAppointment)
        val recommendedDates = getRecommendedDatesRequest(suggestedDatesRequestModel)
        val suggestedCalendar = getSuggestedCalendarRequest(calendarRequestModel)
        zip(coroutineContext, recommendedDates, suggestedCalendar, {
            fullSuggestedCalendar = createFullSuggestedCalendarModel(appointment, it.first, it.second)
            view.onRequestSuggestedFullCalendarSuccess(fullSuggestedCalendar)
        }, view::onRequestError)
    }

    private fun createFullSuggestedCalendarModel(appointment: Appointment,
                                        recommendedDates: List<RecommendedDate>,
                                        suggestedCalendar: SuggestedCalendar)
    : FullSuggestedCalendar {
        return FullSuggestedCalendar(appointment, recommendedDates, suggestedCalendar)
    }

    /**
     * Each combination gives one item. distinctBy keeps the first item seen for each start time
     * and drops later combinations with the same start, and the survivors are then ordered by
     * time.
     */
    protected fun getSuggestedTimeSet(combinations: List<Combination>): List<CalendarItem> {
        return combinations
                .flatMap { fillSuggestedFreeTimeListByCombination(it) }
                .distinctBy { it.times.first() }
                .sortedBy { it.times.first() }
    }

    /**
     * Builds one CalendarItem whose three lists run in parallel: index 0 holds the main
     * combination's staff, service and start time, and each following index holds one nested
     * combination, in order.
     */
    private fun fillSuggestedFreeTimeListByCombination(combination: Combination): List<CalendarItem> {
        return mutableListOf<CalendarItem>().also {
            if (!isFreeDateTimeExists(it, combination.startTime)) {
                val staffList: MutableList<Staff> = mutableListOf()
                val serviceList : MutableList<BookingService> = mutableListOf()
                val times : MutableList<LocalDateTime> = mutableListOf()
                staffList.add(combination.staff)
                serviceList.add(combination.service)
                times.add(combination.startTime)
                combination.combinations
                        .forEach {
                            staffList.add(it.staff)
                            serviceList.add(it.service)
                            times.add(it.startTime)
                        }
                // The item is added only once, after all nested combinations have been appended,
                // so it carries the full chain of services.
                it.add(CalendarItem(
                        staffList = staffList,
                        serviceList = serviceList,
                        times = times,
                        available = true
                ))
            }
        }
    }
}
