/*
 * Violet-styled event card. It adds day, month-and-year and location views on top of the base
 * event card and paints the details button in the flat brand color.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.view.feed.BaseFeedEventView

class VioletFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedEventView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getPlaceholderId(): Int = R.drawable.ic_blueberry_placeholder

    private lateinit var dayView: TextView
    private lateinit var monthYearView: TextView
    private lateinit var placeView: TextView

    override fun getLayoutId(): Int = R.layout.feed_event_violet_layout

    /**
     * The three date and location views are looked up only after super.init() has run.
     */
    override fun init() {
        super.init()
        dayView = findViewById(R.id.date_day)
        monthYearView = findViewById(R.id.date_month_year)
        placeView = findViewById(R.id.location)
    }

    /**
     * A null eventModel makes the !! throw. The day view gets the day-of-month text. The second
     * view gets the short month name, a space, then the year. Both come from startDate and follow
     * the platform locale.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        val eventModel = model.eventModel
        dayView.text = eventModel!!.startDate.dayOfMonth().asText
        monthYearView.text = eventModel.startDate.monthOfYear().asShortText + " " + eventModel.startDate.year
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        detailsButton.setBackgroundColor(menuController.brandColor)
    }
}
