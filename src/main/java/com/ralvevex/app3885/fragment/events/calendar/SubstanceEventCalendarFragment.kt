/*
 * Shows the event calendar in a layout with its own toolbar and an empty-state image. Setup defers
 * to the base class, with a few extra steps around the super calls. A picked day becomes a
 * millisecond timestamp that goes to the presenter, and the loaded list comes back through
 * onLoadEventsSuccess, which also shows or hides the empty image.
 */
package com.ralvevex.app3885.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout
import java.util.Calendar
import java.util.Locale
import timber.log.Timber

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emptyView: ImageView by view(R.id.empty_view)

    override val headerFontPath: String = "fonts/avenir_black.ttf"
    override val textFontPath: String = "fonts/avenir_roman.ttf"

    override fun getLayoutRes(): Int = R.layout.fragment_event_calendar_substance

    override val recyclerAdapter by lazy { EventCalendarRecyclerAdapter(menuController, this) }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The custom toolbar is configured before the base class runs its own view setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()

        calendarView.apply {
            // The listener is attached inside post, so it runs on a later pass of the view's
            // message queue, after super.initCalendarView and the rest of the current setup have
            // finished.
            post {
                setOnDateChangedListener { _, calendarDay, _ ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Only year, month and day are set, so the other fields keep the current time
                    // from getInstance. Picking a day at 14:30 gives that day at 14:30 local time.
                    calendar.set(calendarDay.year, calendarDay.month, calendarDay.day)
                    presenter.loadEventsByDate(calendar.timeInMillis)
                }
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)
        // The image is visible only for an empty list. Zero events show it; three events hide it.
        emptyView.setVisible(events.isEmpty())
    }

    companion object {
        /**
         * The simple class name, which can serve as this fragment's tag.
         */
        val TAG: String = SubstanceEventCalendarFragment::class.java.simpleName
        fun newInstance(): SubstanceEventCalendarFragment = SubstanceEventCalendarFragment()
    }
}
