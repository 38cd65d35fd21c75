/*
 * Substance variant of the feed event card. It uses its own layout and placeholder and looks up an
 * extra time-and-place TextView during init. On each bind it fills that view with the start date
 * and location address. Its details button gets a background built from the brand gradient.
 */
package com.ralvevex.app3885.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.getDefaultDate
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_event_substance_layout
    @DrawableRes override fun getPlaceholderId() = R.drawable.ic_substance_placeholder

    /**
     * Assigned in init(), so it must not be read before init() runs.
     */
    private lateinit var timePlaceView: TextView

    override fun init() {
        super.init()
        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Throws if the bound model has no eventModel.
        val eventModel = model.eventModel!!
        // With formatted date D and address A, the text reads "D, A".
        val timePlace = "${getDefaultDate(eventModel.startDate)}, ${eventModel.location.address}"
        timePlaceView.text = timePlace
    }

    /**
     * Replaces the base details button styling with the Substance gradient background.
     */
    override fun initDetailsButton() {
        detailsButton.background = substanceButtonBg(detailsButton.resources,
                menuController.brandGradient)
    }
}
