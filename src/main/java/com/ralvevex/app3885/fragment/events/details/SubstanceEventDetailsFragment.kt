/*
 * Fills in the base details hooks for the Substance style. onViewCreated sets up the Substance
 * toolbar before the base code builds the presenter and starts the load. initViews picks the
 * attend style from the loaded isSubscribed flag. The presenter's onSubscribeSuccess and
 * onUnSubscribeSuccess callbacks later reuse those same styling methods when attendance changes.
 * newInstance stores the event id under the base class's argument key.
 */
package com.ralvevex.app3885.fragment.events.details

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.maps.MapActivity
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.preventMultipleClick
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

import timber.log.Timber

/**
 * Event details in the Substance style: the title in the Substance toolbar, the attend button
 * filled with the brand gradient while attending and outlined otherwise, a share icon, and the
 * place opening the map.
 */
class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    /**
     * Extra views found in this fragment's layout, beyond those the base class declares.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val shareIv: ImageView by view(R.id.share)

    override fun getLayoutRes(): Int = R.layout.fragment_event_details_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the base setup, which creates the presenter and starts the load.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        // Sets the first style from the loaded flag; after a toggle the presenter calls the same
        // two methods again.
        if (event.isSubscribed) onSubscribeSuccess() else onUnSubscribeSuccess()
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            shareIv.preventMultipleClick()
            // Shares the event captured when the listeners were set; a refresh runs setListeners
            // again and replaces this listener.
            presenter.shareEvent(this, event)
        }
        locationTv.setOnClickListener {
            Timber.d("onLocationClicked")
            locationTv.preventMultipleClick()
            // Opens the map at the event's location, the same target the list rows use.
            MapActivity.showLocation(requireContext(), event.location)
        }
    }

    override fun onSubscribeSuccess() {
        // Attending: the button is filled with the brand gradient and its text is white.
        initAttendViews(substanceButtonBg(resources, menuController.brandGradient),
            R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
    }

    override fun onUnSubscribeSuccess() {
        // Not attending: the button is outlined with the brand gradient and its text uses the
        // Substance primary text colour.
        initAttendViews(substanceButtonStrokeBg(resources, menuController.brandGradient),
            R.drawable.ic_event_substance_attend, R.string.ATTEND,
            ContextCompat.getColor(requireContext(), R.color.text_color_primary_substance))
    }

    /**
     * Sets the background, icon, label and text colour together, so the button never shows parts
     * of both states.
     */
    private fun initAttendViews(background: Drawable, @DrawableRes icon: Int, @StringRes text: Int, textColor: Int) {
        containerAttendLl.background = background
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(requireContext(), icon))
        attendTv.text = getString(text)
        attendTv.setTextColor(textColor)
    }

    companion object {
        fun newInstance(eventId: Long): SubstanceEventDetailsFragment {
            val fragment = SubstanceEventDetailsFragment()
            fragment.arguments = Bundle().apply { putLong(EXTRA_EVENT_ID, eventId) }
            return fragment
        }
    }
}
