/*
 * Violet-styled booking card for the feed. After the base setup it looks up the duration and price
 * views, paints the book-now button in the flat brand color, and fills both texts from a booking
 * model.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.NewsPostBooking
import com.ralvevex.app3885.util.getBookingServiceFormattedPrice
import com.ralvevex.app3885.view.feed.BaseFeedBookingView

class VioletFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var durationView: TextView
    private lateinit var priceView: TextView

    override fun getLayoutId(): Int = R.layout.feed_booking_violet_layout

    override fun init() {
        super.init()
        durationView = findViewById(R.id.duration)
        priceView = findViewById(R.id.price)
    }

    override fun initBookNowButton() {
        bookNowView.setBackgroundColor(menuController.brandColor)
    }

    /**
     * The duration is shown through toString. A null prices list makes the !! throw. An empty list
     * shows the currency's native symbol followed by "0", so a symbol "$" gives "$0". Any other
     * list goes to the shared price formatter.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        durationView.text = bookingModel.duration.toString()
        priceView.text = if (!bookingModel.prices!!.isEmpty()) {
            getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        } else {
            val currency = menuController.currency
            currency.symbolNative + "0"
        }
    }
}
