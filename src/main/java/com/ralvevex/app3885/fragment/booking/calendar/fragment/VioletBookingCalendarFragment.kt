/*
 * Builds the violet-themed booking calendar screen as a subclass of
 * BaseTimeSelectableBookingCalendarFragment. A factory packs the chosen service into fragment
 * arguments. Overridden hooks tint the arrows white, paint the background, dates strip and empty
 * label in the menu's brand colour, and supply violet staff, date and time adapters wired to the
 * inherited click handlers.
 */
package com.ralvevex.app3885.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app3885.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app3885.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app3885.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.view

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    companion object {
        val TAG: String = VioletBookingCalendarFragment::class.java.simpleName

        /**
         * Each argument goes into the Bundle under an inherited EXTRA_ key. The additional ids are
         * copied into an ArrayList because putIntegerArrayList accepts only ArrayList<Integer>.
         */
        fun newInstance(serviceId: Int,
                        categoryName: String,
                        description: String,
                        additionalServiceIds: List<Int>) = VioletBookingCalendarFragment().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_SERVICE_ID, serviceId)
                putString(EXTRA_SERVICE_CATEGORY_NAME, categoryName)
                putString(EXTRA_DESCRIPTION, description)
                putIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS, ArrayList(additionalServiceIds))

            }
        }
    }

    private val statusBar by view<View>(R.id.status_bar)

    private val backgroundView by view<View>(R.id.background_view)
    private val emptyLabel by view<TextView>(R.id.empty_label)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called after super.onViewCreated, so the base setup runs before the toolbar and status
        // bar are styled.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initViews() {
        super.initViews()
        // White arrows stay visible against the brand-coloured background set below.
        arrowLeft.drawable.colorizeDrawable(Color.WHITE)
        arrowRight.drawable.colorizeDrawable(Color.WHITE)

        // The same brand colour goes on the background, the dates list and the empty label, so the
        // three show as one coloured area.
        val brandColor = menuController.brandColor
        backgroundView.setBackgroundColor(brandColor)
        datesRv.setBackgroundColor(brandColor)
        emptyLabel.setBackgroundColor(brandColor)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter(): VioletBookingStaffAdapter = VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter(): VioletBookingDateAdapter = VioletBookingDateAdapter(onBookingDateClick)

    override fun initTimesRecycler() {
        // Times are listed top to bottom. The adapter is kept in the inherited bookingTimesAdapter
        // field as well as attached to timesRv.
        timesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_violet
}
