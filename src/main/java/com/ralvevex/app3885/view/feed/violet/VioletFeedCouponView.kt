/*
 * Violet-styled coupon card that uses its own layout and gives the copy button a gradient
 * background built from the brand gradient.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.feed.BaseFeedCouponView

class VioletFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_coupon_violet_layout

    /**
     * The gradient is set after super.bindModel, so it is applied again on every bind.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        copyBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}
