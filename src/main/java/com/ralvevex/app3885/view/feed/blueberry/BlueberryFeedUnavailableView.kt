/*
 * Blueberry variant of the unavailable feed view: it uses its own layout, and its login button
 * gets the bordered background and a text color derived from the brand color.
 */
package com.ralvevex.app3885.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app3885.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app3885.view.feed.BaseFeedUnavailableView

class BlueberryFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    /**
     * The button arrives as a parameter; background and text color come from one brand-color read,
     * so the border and the label match.
     */
    override fun initLoginButton(loginButton: TextView) {
        val brandColor = menuController.brandColor
        loginButton.background = blueberryBorderedButtonBg(loginButton.resources, brandColor)
        loginButton.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_unavailable_blueberry_layout
    }
}
