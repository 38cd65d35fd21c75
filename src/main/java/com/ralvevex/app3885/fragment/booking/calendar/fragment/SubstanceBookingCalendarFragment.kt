/*
 * Concrete booking calendar screen in the substance style. It supplies the layout, the staff and
 * date adapters, a horizontal time-slot list and a custom toolbar that receives the title.
 * newInstance packs the service id, category name, description and additional service ids into the
 * arguments bundle under the base class's EXTRA keys.
 */
package com.ralvevex.app3885.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app3885.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app3885.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app3885.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app3885.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(),
    BookingCalendarContract.SubstanceView {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val labelStaff: TextView by view(R.id.label_staff)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super.onViewCreated has run initViews. It gets both the substance toolbar
        // layout and the inherited toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_substance

    override fun getStaffAdapter() =
            SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter() = SubstanceBookingDateAdapter(onBookingDateClick)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label is shown only when no additional services were passed. For example, an
        // empty list makes it visible, while [5] hides it.
        labelStaff.setVisible(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * Does not call super. This is where the base class's lateinit bookingTimesAdapter gets
     * assigned. setHasFixedSize tells RecyclerView that adapter changes don't resize the list, so
     * it can skip re-measuring.
     */
    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(timesRv.context))
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    companion object {

        /**
         * Taken from the class's simple name, so it stays in step with a rename.
         */
        val TAG: String = SubstanceBookingCalendarFragment::class.java.simpleName

        fun newInstance(
                serviceId: Int,
                categoryName: String,
                description: String,
                additionalServiceIds: List<Int>
        ): SubstanceBookingCalendarFragment {

            return SubstanceBookingCalendarFragment().apply {

                arguments = Bundle().apply {
                    putInt(EXTRA_SERVICE_ID, serviceId)
                    putString(EXTRA_SERVICE_CATEGORY_NAME, categoryName)
                    putString(EXTRA_DESCRIPTION, description)
                    // Copied into a new ArrayList because putIntegerArrayList needs an
                    // ArrayList<Integer>, while the parameter is a read-only List.
                    putIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS, ArrayList(additionalServiceIds))
                }
            }
        }
    }
}
