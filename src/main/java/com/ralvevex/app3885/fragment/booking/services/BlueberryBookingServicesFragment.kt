/*
 * Blueberry-styled version of the booking services screen. It supplies its own layout and applies
 * the essential toolbar and status-bar style after the shared setup. Its adapter receives three
 * callbacks: the base item click, additional-service toggles forwarded to the presenter, and a
 * continue action. The continue action opens the booking calendar with the service id and
 * additional service ids held by the presenter, plus the title and description of the service it
 * is given.
 */
package com.ralvevex.app3885.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    companion object {
        /**
         * Packs the category id and name under the keys that the base onViewCreated reads.
         */
        fun newInstance(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment {
            val fragment = BlueberryBookingServicesFragment()
            val args = Bundle()
            args.putInt(EXTRA_CATEGORY_ID, categoryId)
            args.putString(EXTRA_CATEGORY_NAME, categoryName)

            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_service_blueberry

    /**
     * Status bar view from this layout, styled together with the toolbar.
     */
    private val statusBar: View by view(R.id.statusBar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // Runs after super so the toolbar is bound and menuController, set in onAttach, is
        // available.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Called from the base onViewCreated after the presenter exists. The continue lambda takes its
     * id from presenter.getServiceId() rather than service.id.
     */
    override fun recyclerAdapter() = BlueberryBookingServiceAdapter(menuController,
                                                                    getOnBookingServiceItemClick(),
                                                                    presenter::additionalServiceItemClick,
                                                                    { service: BookingService ->
                                                                        menuController.navigationController.goBookingCalendar(
                                                                            presenter.getServiceId(),
                                                                            service.title,
                                                                            service.description,
                                                                            presenter.getAdditionalServiceIds())
                                                                    })

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
