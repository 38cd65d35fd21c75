/*
 * Violet-styled product card that sets its own layout and placeholder drawable.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.feed.BaseFeedProductView

class VioletFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getPlaceholderId(): Int = R.drawable.ic_blueberry_placeholder

    override fun getLayoutId(): Int = R.layout.feed_product_violet_layout

    /**
     * The gradient is built with the button's own resources and the brand gradient, and it
     * replaces the button's background.
     */
    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.brandGradient)
    }
}
