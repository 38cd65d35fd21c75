/*
 * Blueberry coupon card that uses its own layout and restyles the copy button with the brand
 * color.
 */
package com.ralvevex.app3885.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app3885.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app3885.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        // Styling runs after the base bind on every bind and reads the brand color each time, so a
        // changed brand color shows up on the next bind.
        super.bindModel(model)
        val brandColor = menuController.brandColor
        copyBtn.background = blueberryBorderedButtonBg(copyBtn.resources, brandColor)
        copyBtn.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_coupon_blueberry_layout
    }
}
