/*
 * Builds the booking grid from the calendar the base presenter loaded: the default one when no
 * additional services were chosen, the suggested one otherwise. fetchTimes must run before the
 * fetch*FreeTimes calls, because the rows it sets decide the cells of every column, and
 * buildColumn makes both kinds of grid. Pagination asks for the month after the last loaded day,
 * with its recommended dates alongside through zip. It keeps only the days after that last day,
 * then either appends columns or, when new start times appear, resets the rows and lays out the
 * whole grid again. requestCalendar resets the three flags.
 */
package com.ralvevex.app3885.fragment.booking.calendar.presenter

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app3885.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app3885.model.booking.single.DefaultCalendar
import com.ralvevex.app3885.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app3885.util.extension.zip
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

/**
 * Presenter of the Blueberry booking calendar: a grid with a column per day and a row per start
 * time. Every cell is a calendar item, free where a slot starts at that day and time and taken
 * otherwise. Scrolling to the last day loads the days after it.
 */
class BlueberryBookingCalendarPresenter(
    private val view: BookingCalendarContract.BlueberryView,
    menuController: MenuController,
    serviceId: Int,
    private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * The grid rows: every start time offered on a loaded day, in order. Empty means no grid.
     */
    private var times: List<LocalTime> = emptyList()
    /**
     * Set once the first month has arrived (the view then asks for the rows); scrolling before
     * that asks for no further page.
     */
    private var isCalendarLoaded = false
    /**
     * Blocks a second page request while one is in flight; success and error both clear it, so
     * after an error the next scroll tries again.
     */
    private var isPaginationLoading = false
    /**
     * Cleared when a further page brings no new day, so scrolling at the end stops asking.
     */
    private var hasMoreDays = true

    /**
     * Picked additions select the suggested calendar; none selects the default one.
     */
    private val isDefaultCalendar: Boolean
        get() = additionalServiceIds.isEmpty()

    /**
     * The flags return to their start values before the base class requests again, so a reload can
     * paginate afresh.
     */
    override fun requestCalendar() {
        isCalendarLoaded = false
        isPaginationLoading = false
        hasMoreDays = true
        super.requestCalendar()
    }

    /**
     * The month name comes from the device clock, not from the loaded days.
     */
    override fun fetchCurrentMonth() {
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asShortText)
    }

    override fun fetchTimes() {
        isCalendarLoaded = true
        // Rows are the distinct start times of all free items, sorted; e.g. free items at 10:00,
        // 09:00 and 10:00 give the rows 09:00 and 10:00.
        times = collectTimes(emptyList(), allFreeItems())
        // With no free time at all the view gets no rows, and both fetch*FreeTimes calls then show
        // nothing.
        if (times.isNotEmpty()) {
            view.setTimes(times)
        }
    }

    override fun fetchDates() {
        val dates = if (isDefaultCalendar) {
            // Every loaded day becomes a column date, including a day with no free item.
            fullCalendar.calendar.days.map { it.date }
        } else {
            fullSuggestedCalendar.suggestedCalendar.days.map { it.date }
        }
        view.setMonthDates(dates)
    }

    override fun fetchDefaultFreeTimes() {
        if (times.isNotEmpty()) {
            // Cells come day by day, each day's cells in row order with one per row time.
            view.setCalendarItems(buildDefaultGrid(fullCalendar.calendar.days))
        }
    }

    override fun fetchSuggestedFreeTimes() {
        if (times.isNotEmpty()) {
            view.setCalendarItems(buildSuggestedGrid(fullSuggestedCalendar.suggestedCalendar.days))
        }
    }

    override fun requestDefaultPaginationCalendar() {
        if (!isCalendarLoaded) return
        // The load flag is checked first; with no loaded day there is no date to continue from.
        val lastDate = fullCalendar.calendar.days.lastOrNull()?.date ?: return
        if (isPaginationLoading || !hasMoreDays) return
        isPaginationLoading = true
        val isGroupAppointment = fullCalendar.appointment.isGroupAppointment
        // Midnight of the day after the last loaded day; e.g. a last day at 14:00 gives the next
        // day at 00:00.
        val dateFrom = lastDate.plusDays(1).withMillisOfDay(0)
        zip(
            coroutineContext,
            getRecommendedDatesRequest(recommendedDatesRequestModel(dateFrom, isGroupAppointment)),
            getDefaultCalendarRequest(calendarRequestModel(dateFrom, isGroupAppointment)),
            { response ->
                isPaginationLoading = false
                // Only days after the last loaded one are kept, so a page that repeats that day
                // adds no duplicate column.
                val newDays = response.second.days.filter { it.date.isAfter(lastDate) }
                // An empty page stops pagination until requestCalendar resets it.
                hasMoreDays = newDays.isNotEmpty()
                if (hasMoreDays) {
                    val days = fullCalendar.calendar.days + newDays
                    // The stored calendar is replaced by a copy that holds the old and new days
                    // and both sets of recommended dates.
                    fullCalendar = fullCalendar.copy(
                        recommendedDates = fullCalendar.recommendedDates + response.first,
                        calendar = DefaultCalendar(days)
                    )
                    view.fillRecommendedDates(fullCalendar.recommendedDates)
                    view.addMonthDates(newDays.map { it.date })
                    // The grids are passed as lambdas so that only the one addPage uses gets
                    // built.
                    addPage(newDays.flatMap { getDefaultFreeTimeSet(it.sessions) },
                        { buildDefaultGrid(newDays) }, { buildDefaultGrid(days) })
                }
            },
            { errorId, errorMsg ->
                isPaginationLoading = false
                view.onRequestError(errorId, errorMsg)
            }
        )
    }

    /**
     * Same steps as the default pagination, with each suggested day's combinations as its free
     * items.
     */
    override fun requestSuggestedPaginationCalendar() {
        if (!isCalendarLoaded) return
        val lastDate = fullSuggestedCalendar.suggestedCalendar.days.lastOrNull()?.date ?: return
        if (isPaginationLoading || !hasMoreDays) return
        isPaginationLoading = true
        val isGroupAppointment = fullSuggestedCalendar.appointment.isGroupAppointment
        val dateFrom = lastDate.plusDays(1).withMillisOfDay(0)
        zip(
            coroutineContext,
            getRecommendedDatesRequest(recommendedDatesRequestModel(dateFrom, isGroupAppointment)),
            getSuggestedCalendarRequest(calendarRequestModel(dateFrom, isGroupAppointment)),
            { response ->
                isPaginationLoading = false
                val newDays = response.second.days.filter { it.date.isAfter(lastDate) }
                hasMoreDays = newDays.isNotEmpty()
                if (hasMoreDays) {
                    val days = fullSuggestedCalendar.suggestedCalendar.days + newDays
                    fullSuggestedCalendar = fullSuggestedCalendar.copy(
                        recommendedDates = fullSuggestedCalendar.recommendedDates + response.first,
                        suggestedCalendar = SuggestedCalendar(days)
                    )
                    view.fillRecommendedDates(fullSuggestedCalendar.recommendedDates)
                    view.addMonthDates(newDays.map { it.date })
                    addPage(newDays.flatMap { getSuggestedTimeSet(it.combinations) },
                        { buildSuggestedGrid(newDays) }, { buildSuggestedGrid(days) })
                }
            },
            { errorId, errorMsg ->
                isPaginationLoading = false
                view.onRequestError(errorId, errorMsg)
            }
        )
    }

    /**
     * New days whose start times are all rows already get their columns added. A new start time
     * adds a row, so the grid is laid out again with every day.
     */
    private fun addPage(newItems: List<CalendarItem>, newColumns: () -> List<CalendarItem>, allColumns: () -> List<CalendarItem>) {
        // E.g. rows 09:00 and 10:00 plus a page offering only 09:00 keep the rows and just add
        // columns; a page offering 11:00 makes three rows, and every column is rebuilt with three
        // cells.
        val allTimes = collectTimes(times, newItems)
        if (allTimes == times) {
            // No rows means no grid is shown, so there is nothing to append to.
            if (times.isNotEmpty()) {
                view.addCalendarItems(newColumns())
            }
        } else {
            Timber.d("addPage, the rows change from ${times.size} to ${allTimes.size}")
            times = allTimes
            view.setTimes(times)
            view.setCalendarItemsWithoutScroll(allColumns())
        }
    }

    /**
     * Free items of every loaded day in whichever calendar is in use.
     */
    private fun allFreeItems(): List<CalendarItem> = if (isDefaultCalendar) {
        fullCalendar.calendar.days.flatMap { getDefaultFreeTimeSet(it.sessions) }
    } else {
        fullSuggestedCalendar.suggestedCalendar.days.flatMap { getSuggestedTimeSet(it.combinations) }
    }

    /**
     * An item's first time is its start, so each item needs at least one time; first() throws on
     * an empty list.
     */
    private fun collectTimes(times: List<LocalTime>, items: List<CalendarItem>): List<LocalTime> =
        (times + items.map { it.times.first().toLocalTime() }).distinct().sorted()

    private fun buildDefaultGrid(days: List<DefaultCalendar.Day>): List<CalendarItem> =
        days.flatMap { day -> buildColumn(day.date, getDefaultFreeTimeSet(day.sessions)) }

    private fun buildSuggestedGrid(days: List<SuggestedCalendar.Day>): List<CalendarItem> =
        days.flatMap { day -> buildColumn(day.date, getSuggestedTimeSet(day.combinations)) }

    /**
     * One cell per row time: the day's first free item starting then, or a taken cell.
     */
    private fun buildColumn(date: LocalDateTime, freeItems: List<CalendarItem>): List<CalendarItem> =
        times.map { time ->
            freeItems.firstOrNull { it.times.first().toLocalTime().isEqual(time) }
                ?: CalendarItem(
                    staffList = emptyList(),
                    serviceList = emptyList(),
                    times = listOf(date.toLocalDate().toLocalDateTime(time)),
                    available = false
                )
        }

    /**
     * Recommended dates are asked for dateFrom's month, with the same additions and group flag as
     * the calendar request.
     */
    private fun recommendedDatesRequestModel(dateFrom: LocalDateTime, isGroupAppointment: Boolean) =
        SuggestedDatesRequestModel(
            additionalServices = additionalServiceIds,
            selectedMonth = dateFrom,
            groupAppointment = isGroupAppointment
        )

    /**
     * One month from dateFrom; e.g. the 1st at 00:00 to the 1st of the next month at 00:00.
     */
    private fun calendarRequestModel(dateFrom: LocalDateTime, isGroupAppointment: Boolean) =
        CalendarRequestModel(
            dateFrom = dateFrom,
            dateTo = dateFrom.plusMonths(1),
            additionalServices = additionalServiceIds,
            groupAppointment = isGroupAppointment
        )
}
