/*
 * Lists the services of one booking category in the Violet style, styling the toolbar and status
 * bar after the base view is set up. A tap first runs the base handler and then, when the service
 * has additions, navigates to a separate additional-services screen instead of showing a panel.
 */
package com.ralvevex.app3885.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {

    companion object {

        /**
         * Keeps the category id and name in the arguments bundle under the same keys as the
         * Substance variant.
         */
        fun newInstance(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
            val fragment = VioletBookingServicesFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_CATEGORY_ID", categoryId)
            bundle.putString("EXTRA_CATEGORY_NAME", categoryName)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)

    /**
     * The base handler returns before navigation starts, so it has finished with the tap before
     * the additional-services screen opens.
     */
    private val onBookingServiceItemClick = {bookingService: BookingService, position: Int ->
        super.getOnBookingServiceItemClick().invoke(bookingService, position)
        if (!bookingService.additionalServices.isEmpty()) {
            menuController.navigationController.goBookingAdditionalServices(bookingService)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_service_violet
    }

    /**
     * Gets the overriding lambda, so row taps can lead to the additional-services screen.
     */
    override fun recyclerAdapter(): VioletBookingServiceAdapter {
        return VioletBookingServiceAdapter(menuController, getOnBookingServiceItemClick())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun getOnBookingServiceItemClick(): (BookingService, Int) -> Unit {
        return onBookingServiceItemClick
    }
}
