package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.chat.ChatInitialMessage
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.feed.NewsPostBooking

/**
 * Feed card of a booking post: the service's description, its duration and price (laid out by
 * each style) and a "Book now" button that opens the chat with the business, the booking request
 * already written.
 */
abstract class BaseFeedBookingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var bookNowView: TextView
    private lateinit var descriptionView: TextView

    override fun init() {
        super.init()
        bookNowView = findViewById(R.id.book_now_button)
        descriptionView = findViewById(R.id.booking_description)
        bookNowView.setOnClickListener {
            val description = feedModel.booking?.description ?: feedModel.description ?: ""
            menuController.navigationController.goAdminChatRoom(
                ChatInitialMessage(context.getString(R.string.booking_request_message, description)))
        }
    }

    protected abstract fun initBookNowButton()

    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Only BOOKING posts are bound here; they always carry their booking.
        val booking = model.booking!!
        descriptionView.text = booking.description ?: model.description
        setPriceDurationValues(booking)
        initBookNowButton()
    }
}
