/*
 * Blueberry event card: it supplies its own layout and placeholder drawable, fills in the start
 * time and location address after the base bind, and styles the details button with the brand
 * color.
 */
package com.ralvevex.app3885.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.getDefaultDate
import com.ralvevex.app3885.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app3885.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app3885.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {
    private lateinit var placeView: TextView
    private lateinit var timeView: TextView

    @DrawableRes
    private val placeholderId = R.drawable.ic_blueberry_placeholder

    /**
     * Hands the blueberry placeholder drawable resource id to the base class.
     */
    override fun getPlaceholderId(): Int {
        return placeholderId
    }

    override fun init() {
        super.init()
        // Both lookups follow super.init(); bindModel writes to these lateinit fields, which throw
        // if used before they are assigned.
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Throws if the feed model carries no event model; the base bind has already run by this
        // point.
        val eventModel = model.eventModel!!
        timeView.text = eventModel.startDate.getDefaultDate()
        placeView.text = eventModel.location.address
    }

    /**
     * Background and text color both come from one brand-color read, so the border and the label
     * match.
     */
    override fun initDetailsButton() = with (detailsButton) {
        val brandColor = menuController.brandColor
        background = blueberryBorderedButtonBg(resources, brandColor)
        setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_event_blueberry_layout
    }
}
