/*
 * Shows one service's title, description and additional services in a bottom sheet. The owner sets
 * the three listeners and passes the data through setAdditions, which may come before or after the
 * view exists. Each tap on an addition goes straight to the item listener, so the panel keeps no
 * selection of its own. The next button sets isNextClicked before telling its listener, and
 * onDismiss reads that flag so that it reports a collapse only when the sheet was closed some
 * other way.
 */
package com.ralvevex.app3885.fragment.booking.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.AdditionalService
import com.ralvevex.app3885.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg

import timber.log.Timber

/**
 * Bottom panel of the Substance services screen where the additional services of the chosen
 * service are picked. Each tap, the next button and closing the panel without going on are
 * reported to the listeners.
 */
class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    /**
     * Receives the service title and description given to setAdditions.
     */
    interface OnBookingServiceNextButtonClickListener {
        fun onBookingServiceNextButtonClicked(categoryName: String, description: String)
    }

    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }

    companion object {
        val TAG: String = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName

        fun newInstance(): SubstanceBookingAdditionalServicesPanelFragment =
            SubstanceBookingAdditionalServicesPanelFragment()
    }

    private val titleView: TextView by view(R.id.title)
    private val descriptionView: TextView by view(R.id.description)
    private val recyclerView: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var menuController: MenuController
    /**
     * Made in onViewCreated; while it is null, fillViews leaves the list empty.
     */
    private var recyclerAdapter: AdditionalServiceAdapter? = null

    private var onNextButtonClickListener: OnBookingServiceNextButtonClickListener? = null
    private var onAdditionalServiceClickListener: OnAdditionalServiceItemClickListener? = null
    private var onPanelCollapsedListener: OnPanelCollapsedListener? = null

    private var additionalServices: List<AdditionalService> = emptyList()
    /**
     * Empty until setAdditions is called, so a panel shown without that call shows blank text and
     * no additions.
     */
    private var serviceTitle = ""
    private var serviceDescription = ""
    /**
     * Set when the panel closes because the user went on, so that closing it is not taken as
     * giving up the choice.
     */
    private var isNextClicked = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_booking_additional_services_panel_substance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Reset because the panel's view can be made again; a leftover true would hide the next
        // real dismissal.
        isNextClicked = false
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerAdapter = AdditionalServiceAdapter(menuController) { additionalServiceId, isAdd ->
            onAdditionalServiceClickListener?.onAdditionalServiceItemClick(additionalServiceId, isAdd)
        }
        recyclerView.adapter = recyclerAdapter
        nextBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClicked")
            isNextClicked = true
            // With no listener set, the tap only sets isNextClicked.
            onNextButtonClickListener?.onBookingServiceNextButtonClicked(serviceTitle, serviceDescription)
        }
        // Applies any data setAdditions stored before the view existed.
        fillViews()
    }

    /**
     * May come before the panel's view exists (right after show); the views are filled once it
     * does.
     */
    fun setAdditions(additionalServices: List<AdditionalService>, title: String, description: String) {
        this.additionalServices = additionalServices
        serviceTitle = title
        serviceDescription = description
        // fillViews writes to the panel's views, so without a view the data is only stored until
        // onViewCreated.
        if (view != null) {
            fillViews()
        }
    }

    private fun fillViews() {
        titleView.text = serviceTitle
        descriptionView.text = serviceDescription
        recyclerAdapter?.setAdditionalServices(additionalServices)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any other dismissal, such as a swipe down or the back key, tells the listener the panel
        // was closed without going on.
        if (!isNextClicked) {
            onPanelCollapsedListener?.onPanelCollapsed()
        }
    }

    /**
     * Each setter replaces the previous listener and may be called before or after the panel is
     * shown.
     */
    fun setOnNextButtonClickListener(listener: OnBookingServiceNextButtonClickListener) {
        onNextButtonClickListener = listener
    }

    fun setOnAdditionalServiceClickListener(listener: OnAdditionalServiceItemClickListener) {
        onAdditionalServiceClickListener = listener
    }

    fun setOnPanelCollapsedListener(listener: OnPanelCollapsedListener) {
        onPanelCollapsedListener = listener
    }
}
