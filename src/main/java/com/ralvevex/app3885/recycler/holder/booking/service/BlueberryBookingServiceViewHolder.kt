/*
 * Binds a booking service row whose additional-services strip opens when the row is selected. bind
 * calls super.bind first and then builds a new horizontal list of additional services. It then
 * animates the container open or closed, writes the duration and price text, tints the next button
 * and wires it. Taps on list items go to onAdditionalServiceItemClickListener through the adapter,
 * and the next button passes on the bound BookingService.
 */
package com.ralvevex.app3885.recycler.holder.booking.service

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app3885.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app3885.util.colorizeButtons
import com.ralvevex.app3885.util.extension.android.setVisible

class BlueberryBookingServiceViewHolder(root: View,
                                        menuController: MenuController,
                                        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
                                        private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit) : BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView = root.findViewById<TextView>(R.id.booking_service_time_price)
    private val additionalServicesContainer = root.findViewById<LinearLayout>(R.id.container_additional_services)
    private val recyclerAdditionalServices = root.findViewById<RecyclerView>(R.id.recycler_additional_services)
    private val nextBtn = root.findViewById<Button>(R.id.next_button)

    /**
     * Duration comes before price, joined by a slash: "30 min" and "$5" give "30 min/$5".
     */
    private val priceDurationString: String
        get() = "$formattedDuration/$formattedPrice"

    /**
     * initRecyclerView creates this again on every bind and must run before fillData reads it;
     * reading it before the first bind throws.
     */
    private lateinit var recyclerAdapter: AdditionalServiceAdapter

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        initRecyclerView(bookingService)
        initAdditionalServiceContainer(isSelected)
        fillData(bookingService)
        // The button is tinted again on each bind with the controller's current brand color.
        colorizeButtons(menuController.brandColor, nextBtn)
        // The lambda captures this bind's service, so a reused holder reports the item it shows
        // now rather than an earlier one.
        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener.invoke(bookingService) }
    }

    private fun fillData(bookingService: BookingService) {
        // With no price the text is the duration alone, so no trailing slash appears.
        timePriceView.text = if (formattedPrice.isNotEmpty()) priceDurationString else formattedDuration
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.setHasFixedSize(true)
        val context = recyclerAdditionalServices.context
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A new adapter on each bind means the list never keeps items from the service this holder
        // showed before.
        recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
        // Holders are reused, so without this check every bind would add one more decoration and
        // the gaps between items would keep growing.
        if (recyclerAdditionalServices.itemDecorationCount == 0) recyclerAdditionalServices.addItemDecoration(HorizontalSpaceItemDecoration(context))
        recyclerAdditionalServices.adapter = recyclerAdapter
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    /**
     * A selected row scales the container to full height and any other row scales it to zero;
     * setVisible runs as the animation starts, so on hide it takes effect when the shrink begins.
     */
    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        additionalServicesContainer.animate()
                .scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
                .withStartAction { additionalServicesContainer.setVisible(isSelected) }
                .start()
    }

    companion object {
        private const val SHOW_SCALE_VALUE = 1.0f
        private const val HIDE_SCALE_VALUE = 0.0f
    }
}
