/*
 * Substance variant of the feed coupon card. It uses its own layout and, each time a model is
 * bound, restyles the copy button with the brand gradient.
 */
package com.ralvevex.app3885.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.feed.BaseFeedCouponView

class SubstanceFeedCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_coupon_substance_layout

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Set after super.bindModel, so it replaces any background the base binding gives copyBtn
        // on every bind.
        copyBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}
