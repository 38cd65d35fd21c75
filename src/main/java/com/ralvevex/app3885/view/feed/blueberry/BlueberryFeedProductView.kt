/*
 * Blueberry product card that uses its own layout and placeholder drawable and paints the buy
 * button with the brand color.
 */
package com.ralvevex.app3885.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app3885.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app3885.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    private val placeholderId = R.drawable.ic_blueberry_placeholder

    /**
     * Hands the blueberry placeholder drawable resource id to the base class.
     */
    override fun getPlaceholderId(): Int {
        return placeholderId
    }

    /**
     * The button arrives as a parameter; its background and text color come from the same
     * brand-color read, so they stay matched.
     */
    override fun initBuyButton(buyButton: TextView)  {
        val brandColor = menuController.brandColor
        buyButton.background = blueberryBorderedButtonBg(buyButton.resources, brandColor)
        buyButton.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_product_blueberry_layout
    }
}
