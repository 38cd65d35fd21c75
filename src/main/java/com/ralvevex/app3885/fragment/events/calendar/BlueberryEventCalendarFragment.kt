/*
 * Shows a calendar with a sliding panel of events and a label for the chosen date, on top of the
 * base event calendar fragment. Picking a day updates the label and asks the presenter for that
 * day's events. The result comes back through onLoadEventsSuccess, which toggles the empty-state
 * container before passing the list to the base class.
 */
package com.ralvevex.app3885.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app3885.util.getSpaceDate
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    override val headerFontPath = "fonts/montserrat_medium.ttf"
    override val textFontPath = "fonts/montserrat_regular.ttf"
    private val statusBar by view<View>(R.id.status_bar)
    private val slidingLayout by view<SlidingUpPanelLayout>(R.id.sliding_layout)
    internal val dateView by view<TextView>(R.id.date)

    private val containerEmpty by view<LinearLayout>(R.id.container_empty)

    override fun getLayoutRes(): Int = R.layout.fragment_event_calendar_blueberry

    override val recyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Toolbar and status bar styling runs before the base onViewCreated, so it is in place
        // before the base class does its own setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initSlidingLayout()
        dateView.text = LocalDateTime.now().getSpaceDate()
    }

    private fun initSlidingLayout() {
        slidingLayout.run {
            shadowHeight = SLIDING_PANEL_SHADOW_HEIGHT
            // getDimension returns pixels as a float, and toInt drops the fraction.
            panelHeight = resources.getDimension(R.dimen.events_calendar_panel_height).toInt()
        }
    }

    override fun initCalendarView() {
        super.initCalendarView()
        calendarView.run {
            // post delays registering the listener until the view works through its message queue,
            // after the base initCalendarView has returned.
            post {
                setOnDateChangedListener { _, date, _ ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Only year, month and day are set, so the current time of day is kept:
                    // picking a date at 14:30 sends that date at 14:30, in millis, to
                    // loadEventsByDate.
                    calendar.set(date.year, date.month, date.day)
                    dateView.text = LocalDateTime.fromCalendarFields(calendar).getSpaceDate()
                    presenter.loadEventsByDate(calendar.timeInMillis)
                }
            }
        }
    }

    // The passed title is ignored; this screen always shows the calendar title
    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(getString(R.string.CALENDAR))
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // An empty list shows the empty-state container, and any events hide it.
        containerEmpty.setVisible(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }

    companion object {

        private val SLIDING_PANEL_SHADOW_HEIGHT = 0

        fun newInstance(): BlueberryEventCalendarFragment = BlueberryEventCalendarFragment()
    }
}
