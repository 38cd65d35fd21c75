/*
 * Lists the services of one booking category and, for a tapped service that has additions, shows a
 * panel fragment for choosing them. Taps run through an overriding click lambda that prepares the
 * panel and then hands off to the base handler. The panel calls back through three listener
 * interfaces to navigate to the booking calendar, toggle additions in the presenter, or reset the
 * selection when it collapses.
 */
package com.ralvevex.app3885.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(),
        SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    companion object {

        /**
         * Stores the category id and name in the arguments bundle, which Android keeps when the
         * fragment is re-created.
         */
        fun newInstance(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
            val fragment = SubstanceBookingServicesFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_CATEGORY_ID", categoryId)
            bundle.putString("EXTRA_CATEGORY_NAME", categoryName)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * Created and wired in onViewCreated; reading it before then throws.
     */
    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment

    // Shows the additional services panel for services that have additions, then selects the service
    private val onBookingServiceItemClick = {bookingService: BookingService, position: Int ->
        if (!bookingService.additionalServices.isEmpty()) {
            // Drops additions chosen for an earlier service so they don't carry over into this
            // one.
            presenter.clearAdditionalServices()
            with (additionalServicePanelFragment) {
                // Showing a dialog fragment that is already added throws, so a second tap while
                // the panel is open skips both show and setAdditions.
                if (!isAdded) {
                    show(menuController.activity.supportFragmentManager, SubstanceBookingAdditionalServicesPanelFragment.TAG)
                    setAdditions(bookingService.additionalServices, bookingService.title, bookingService.description)
                }
            }
        }
        super.getOnBookingServiceItemClick().invoke(bookingService, position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // A fresh panel is made each time the view is created, with this fragment registered as
        // all three of its listeners.
        additionalServicePanelFragment = SubstanceBookingAdditionalServicesPanelFragment.newInstance()
        with (additionalServicePanelFragment) {
            setOnNextButtonClickListener(this@SubstanceBookingServicesFragment)
            setOnAdditionalServiceClickListener(this@SubstanceBookingServicesFragment)
            setOnPanelCollapsedListener(this@SubstanceBookingServicesFragment)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_service_substance
    }

    /**
     * Passing the overriding lambda makes row taps go through the panel logic above.
     */
    override fun recyclerAdapter(): SubstanceBookingServiceAdapter {
        return SubstanceBookingServiceAdapter(menuController, getOnBookingServiceItemClick())
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getOnBookingServiceItemClick(): (BookingService, Int) -> Unit {
        return onBookingServiceItemClick
    }

    /**
     * Closes the panel first, then navigates with the service id and the additional-service ids
     * the presenter currently holds.
     */
    override fun onBookingServiceNextButtonClicked(categoryName: String, description: String) {
        additionalServicePanelFragment.dismiss()
        menuController.navigationController.goBookingCalendar(
                presenter.getServiceId(), categoryName, description, presenter.getAdditionalServiceIds())
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)
    }

    /**
     * Undoes a selection: clears the chosen additions, sets the service id to -1 and unselects
     * every row so the list matches the presenter.
     */
    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")
        with(presenter) {
            clearAdditionalServices()
            setServiceId(-1)
        }
        recyclerAdapter.unSelectAll()
    }
}
