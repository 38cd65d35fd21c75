/*
 * Substance variant of the feed product card. It supplies its own layout and placeholder drawable
 * and styles each buy button the base passes in with the brand gradient.
 */
package com.ralvevex.app3885.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_product_substance_layout
    @DrawableRes override fun getPlaceholderId() = R.drawable.ic_substance_placeholder

    /**
     * Takes the button as a parameter, so it styles whichever TextView the base hands over for
     * each call.
     */
    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.brandGradient)
    }
}
