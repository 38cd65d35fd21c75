/*
 * Shows event details with a date line, the location address, and share and location buttons, and
 * styles the attend control with the menu's brand color. Each override calls the base version
 * first and then adds its own steps. The attend control has two looks. Subscribed uses a
 * brand-colored fill, white text and the attended icon. Not subscribed uses a white fill,
 * brand-colored text and a tinted attend icon. initViews picks one from event.isSubscribed, and
 * the presenter's subscribe callbacks switch between them afterwards. newInstance stores the event
 * id in the fragment's arguments.
 */
package com.ralvevex.app3885.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.maps.MapActivity
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.util.getDefaultDate
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.preventMultipleClick
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val dateView: TextView by view(R.id.date)
    private val containerShare: LinearLayout by view(R.id.container_share)
    private val containerLocation: LinearLayout by view(R.id.container_location)

    override fun getLayoutRes(): Int = R.layout.fragment_event_details_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The status bar and toolbar are styled before the base view setup runs.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun fillData(event: Event) {
        super.fillData(event)
        dateView.text = event.startDate.getDefaultDate()
        // Overwrites the location text set by the base fill step with the event's address.
        locationTv.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)

        val brandColor = menuController.brandColor
        // The stroke is brand-colored in both states; only the fill, icon and text change with
        // subscription.
        containerAttendLl.colorizeBackgroundStroke(brandColor)

        if (event.isSubscribed) {
            initAttendTextView(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // Only the unsubscribed icon is tinted. In the subscribed state the drawable is shown
            // as loaded.
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)

        containerShare.setOnClickListener {
            Timber.d("onShareClicked")
            containerShare.preventMultipleClick()
            presenter.shareEvent(this@BlueberryEventDetailsFragment, event)
        }
        containerLocation.setOnClickListener {
            Timber.d("onLocationClicked")
            containerLocation.preventMultipleClick()
            // context!! throws if the click arrives while the fragment is detached.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * Applies one attend state in this order: fill color, icon, label and text color. Callers swap
     * brand color and white between the two states.
     */
    private fun initAttendTextView(containerAttendColor: Int, @DrawableRes drawableRes: Int, @StringRes textRes: Int, textColor: Int) {
        containerAttendLl.colorizeBackgroundShape(containerAttendColor)
        // A drawable is fetched on each call, so a later colorizeDrawable acts on the drawable
        // just set, not on one left from the previous state.
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        attendTv.text = attendTv.context.getString(textRes)
        attendTv.setTextColor(textColor)
    }

    /**
     * Same values as the subscribed branch of initViews.
     */
    override fun onSubscribeSuccess() {
        initAttendTextView(menuController.brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
    }

    /**
     * Same values as the unsubscribed branch of initViews, including the icon tint.
     */
    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
        attendIconIv.drawable.colorizeDrawable(brandColor)
    }

    companion object {
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()
            val args = Bundle()
            // The id is stored under this key, so any reader of the arguments must use the same
            // string.
            args.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = args
            return fragment
        }
    }
}
