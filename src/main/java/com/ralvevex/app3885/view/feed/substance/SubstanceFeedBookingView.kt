/*
 * Substance variant of the feed booking card. It swaps in its own layout and, after the base
 * setup, looks up one extra TextView. It fills that view with the service duration and, when
 * prices exist, the formatted price. It also gives the book-now button a background built from the
 * menu's brand gradient.
 */
package com.ralvevex.app3885.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.NewsPostBooking
import com.ralvevex.app3885.util.getBookingServiceDuration
import com.ralvevex.app3885.util.getBookingServiceFormattedPrice
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.feed.BaseFeedBookingView

class SubstanceFeedBookingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_booking_substance_layout

    /**
     * Reading this before init() has run throws UninitializedPropertyAccessException.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    /**
     * Throws if duration or prices is null, because of the !! operators.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        var serviceDurationMoneyText = getBookingServiceDuration(context, bookingModel.duration!!)
        // An empty price list gives an empty string, which the next line treats as having no
        // price.
        val bookingServicePrice = if (bookingModel.prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        else ""
        // With duration text D and price text P the view shows "D/P"; with no price it shows only
        // "D".
        if (bookingServicePrice.isNotEmpty()) serviceDurationMoneyText += "/${bookingServicePrice}"
        serviceDurationMoneyView.text = serviceDurationMoneyText
    }

    /**
     * Replaces the base button setup with a Substance background in the brand gradient.
     */
    override fun initBookNowButton() {
        bookNowView.background = substanceButtonBg(bookNowView.resources,
                menuController.brandGradient)
    }
}
