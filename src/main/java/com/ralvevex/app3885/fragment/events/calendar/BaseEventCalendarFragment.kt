/*
 * Inflates the subclass layout, creates the presenter once the view exists, and asks it for the
 * current month's calendar and events. Answers arrive through the view callbacks:
 * onLoadEventsSuccess fills the list below, and onLoadEventsCalendarSuccess replaces the set of
 * dotted days and redraws the calendar. Paging to another month asks the presenter for that month.
 * Fonts come from font resources found by the file name in each path; when a font is not found,
 * the calendar keeps its default text.
 */
package com.ralvevex.app3885.fragment.events.calendar

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.format.CalendarWeekDayFormatter
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.model.event.EventCalendarItem
import com.ralvevex.app3885.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast

import java.util.Date

import timber.log.Timber

/**
 * Base of the events calendar screens: a month calendar whose days with events carry a dot, and
 * the events of the chosen day below it. Subclasses supply the layout, the list adapter, the
 * fonts of the calendar and what a chosen day does.
 */
abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName
    }

    /**
     * Font files by their asset path, e.g. "fonts/montserrat_medium.ttf"; the app ships them as
     * font resources of the same name.
     */
    protected abstract val headerFontPath: String
    /**
     * Used for the week-day labels; headerFontPath is used for the month title.
     */
    protected abstract val textFontPath: String

    /**
     * Attached to the list in onViewCreated, so subclasses must provide it by then.
     */
    protected abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated before initCalendarView, whose month listener uses it.
     */
    protected lateinit var presenter: EventCalendarContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val calendarView: MaterialCalendarView by view(R.id.calendar_view)
    protected val recyclerView: RecyclerView by view(R.id.recycler)

    /**
     * Kept as one instance, so the loaded days can be swapped into it and the calendar redrawn.
     */
    private val eventDaysDecorator = EventDaysDecorator()

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        presenter = EventCalendarPresenter(this, menuController)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = recyclerAdapter
        initCalendarView()
        // The month's days with events and today's events.
        presenter.loadEventsFullCalendar(System.currentTimeMillis())
    }

    /**
     * Overrides must call super; the listener of a chosen day is theirs to set.
     */
    @CallSuper
    protected open fun initCalendarView() {
        val brandColor = menuController.brandColor
        calendarView.selectionColor = brandColor
        // Today starts selected, matching the events of today that are loaded first.
        calendarView.setSelectedDate(CalendarDay.today())
        // If the font resource is not found, the default title formatter stays.
        loadTypeface(headerFontPath)?.let { typeface ->
            val titleFormatter = DateFormatTitleFormatter()
            // Keeps the library's title text and only wraps it in the typeface span.
            calendarView.setTitleFormatter { day -> withTypeface(titleFormatter.format(day), typeface) }
        }
        loadTypeface(textFontPath)?.let { typeface ->
            val weekDayFormatter = CalendarWeekDayFormatter()
            calendarView.setWeekDayFormatter { dayOfWeek -> withTypeface(weekDayFormatter.format(dayOfWeek), typeface) }
        }
        // The non-null assertion throws if the drawable is missing; mutate() keeps the tint from
        // reaching other users of the same drawable.
        val todayIcon = ContextCompat.getDrawable(requireContext(), R.drawable.event_calendar_today_shape)!!.mutate()
        todayIcon.colorizeDrawable(brandColor)
        eventDaysDecorator.color = brandColor
        calendarView.addDecorators(CircleCalendarDecorator(todayIcon), eventDaysDecorator)
        // The listener passes the time of the date the library reports for the newly shown month.
        calendarView.setOnMonthChangedListener { _, date ->
            presenter.loadEventsCalendar(date.calendar.timeInMillis)
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume.
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    override fun getPresenter(): com.ralvevex.app3885.base.fragment.BasePresenter = presenter

    override fun isDrawerEnabled() = false

    @CallSuper
    override fun onLoadEventsSuccess(events: List<Event>) {
        recyclerAdapter.setEvents(events)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        // Each item's date is read as epoch milliseconds and turned into a calendar day. The set
        // replaces the previous one, and invalidateDecorators redraws the days.
        eventDaysDecorator.days = eventsCalendar.map { CalendarDay.from(Date(it.date)) }.toSet()
        calendarView.invalidateDecorators()
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    override fun onCalendarEventItemClick(eventId: Long) {
        menuController.navigationController.goEventDetails(eventId)
    }

    private fun loadTypeface(path: String): Typeface? {
        val context = requireContext()
        // For example, "fonts/a_b.ttf" gives "a_b". getIdentifier returns 0 when no font resource
        // has that name.
        val name = path.substringAfterLast('/').substringBeforeLast('.')
        val fontId = context.resources.getIdentifier(name, "font", context.packageName)
        return if (fontId != 0) ResourcesCompat.getFont(context, fontId) else null
    }

    private fun withTypeface(text: CharSequence, typeface: Typeface): CharSequence =
        SpannableString(text).apply {
            // The span covers the whole text.
            setSpan(TypefaceSpan(typeface), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /**
     * Setting the typeface in both methods makes it affect how text is measured as well as how it
     * is drawn.
     */
    private class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }

    /**
     * Puts a dot under each day that has events.
     */
    private class EventDaysDecorator : DayViewDecorator {

        /**
         * Replaced by onLoadEventsCalendarSuccess; it starts empty, so no day shows a dot before
         * the first answer.
         */
        var days: Set<CalendarDay> = emptySet()
        /**
         * Set in initCalendarView before the decorator is added to the calendar.
         */
        var color: Int = 0

        /**
         * Relies on CalendarDay equality, so only the day counts, not the time.
         */
        override fun shouldDecorate(day: CalendarDay): Boolean = days.contains(day)

        override fun decorate(view: DayViewFacade) {
            view.addSpan(DotSpan(DotSpan.DEFAULT_RADIUS, color))
        }
    }
}
