/*
 * A substance-styled unavailable-feed view that keeps BaseFeedUnavailableView's behaviour,
 * supplies its own layout, and restyles the login button the base class passes in.
 */
package com.ralvevex.app3885.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun initLoginButton(loginButton: TextView) {
        loginButton.apply {
            // The background comes from the brand gradient held by menuController, so the button
            // follows the current brand colours.
            background = substanceButtonBg(resources, menuController.brandGradient)
        }
    }

    override fun getLayoutId() = R.layout.feed_unavailable_substance_layout
}
