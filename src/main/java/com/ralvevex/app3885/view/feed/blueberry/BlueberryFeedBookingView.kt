/*
 * Blueberry-styled booking card for the feed: it supplies its own layout, tints the book-now
 * button with the brand color, and shows service duration and price together in one text view.
 */
package com.ralvevex.app3885.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.NewsPostBooking
import com.ralvevex.app3885.model.shop.productdetails.price.Price
import com.ralvevex.app3885.util.getBookingServiceDuration
import com.ralvevex.app3885.util.getBookingServiceFormattedPrice
import com.ralvevex.app3885.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app3885.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app3885.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedBookingView(context, attrs, defStyleAttr) {
    /**
     * Single view for both duration and price, assigned in init and written by
     * setPriceDurationValues.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        // Looked up after super.init() returns; reading this lateinit field before that point
        // would throw.
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() = with (bookNowView) {
        val brandColor = menuController.brandColor
        background = blueberryBorderedButtonBg(resources, brandColor)
        setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // Either !! throws if the booking lacks a duration or a price list; an empty list is
        // allowed.
        var duration = context.getBookingServiceDuration(bookingModel.duration!!)
        val prices: List<Price> = bookingModel.prices!!
        val price = if (prices.isNotEmpty()) getBookingServiceFormattedPrice(menuController.currency, prices) else ""
        // The slash is added only for non-empty price text, so "30 min" with price "10 USD" shows
        // "30 min/10 USD", and with no prices just "30 min".
        if (price.isNotEmpty()) {
            duration += "/" + price
        }
        serviceDurationMoneyView.text = duration
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_booking_blueberry_layout
    }
}
