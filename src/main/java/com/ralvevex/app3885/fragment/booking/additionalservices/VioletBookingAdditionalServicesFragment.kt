/*
 * Shows the additional services of a booking service passed as a Parcelable argument, lets the
 * user tick them, and on next opens the booking calendar with the service's id, title, description
 * and the ticked ids. The host activity is taken as the MenuController in onAttach, before the
 * view is built, and is used for styling and navigation. The adapter reports each tick as an add
 * or a remove, selectedIds follows those reports, and a copy of that list goes to the calendar.
 */
package com.ralvevex.app3885.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg

import timber.log.Timber

/**
 * Violet screen where the additional services of the chosen service are picked before the
 * calendar opens with the service and the picked additions.
 */
class VioletBookingAdditionalServicesFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        val TAG: String = VioletBookingAdditionalServicesFragment::class.java.simpleName

        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        /**
         * The service travels in the fragment's arguments, so it is restored with the fragment
         * when the system recreates it.
         */
        fun newInstance(bookingService: BookingService): VioletBookingAdditionalServicesFragment {
            val fragment = VioletBookingAdditionalServicesFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(EXTRA_BOOKING_SERVICE, bookingService)
            }
            return fragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)
    private val descriptionView: TextView by view(R.id.description)
    private val recyclerView: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var menuController: MenuController
    private lateinit var bookingService: BookingService
    /**
     * Ticked ids in the order they were ticked; a remove drops one matching id by value, not by
     * index.
     */
    private val selectedIds = mutableListOf<Int>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The !! fails at once when the fragment was made without newInstance and so has no
        // service argument.
        bookingService = requireArguments().getParcelable(EXTRA_BOOKING_SERVICE)!!
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        toolbar.title = bookingService.title

        // An empty description hides the view rather than leaving a blank gap above the list.
        descriptionView.setVisible(bookingService.description.isNotEmpty())
        descriptionView.text = bookingService.description

        // The adapter starts with nothing selected, so a view made again starts a new choice.
        selectedIds.clear()
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Every tick or untick from the adapter lands here, and it is the only place selectedIds
        // changes after the clear.
        recyclerView.adapter = AdditionalServiceAdapter(menuController) { additionalServiceId, isAdd ->
            if (isAdd) selectedIds.add(additionalServiceId) else selectedIds.remove(additionalServiceId)
        }.apply { setAdditionalServices(bookingService.additionalServices) }

        nextBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClicked, additionalServiceIds = $selectedIds")
            // The ArrayList copy means that ticks made after returning to this screen do not
            // change the list already handed to the calendar.
            menuController.navigationController.goBookingCalendar(
                bookingService.id, bookingService.title, bookingService.description, ArrayList(selectedIds))
        }
    }

    /**
     * The navigation drawer is off while additions are being picked.
     */
    override fun isDrawerEnabled() = false
}
