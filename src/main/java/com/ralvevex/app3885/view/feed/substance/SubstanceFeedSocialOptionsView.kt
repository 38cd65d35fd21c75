/*
 * Substance variant of the feed social options row. It supplies its own layout and the drawables
 * for the liked and unliked states.
 */
package com.ralvevex.app3885.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_social_options_substance_layout
    /**
     * Liked and unliked use separate drawables, so the icon the base shows depends on the post's
     * like state.
     */
    @DrawableRes override fun getLikedDrawable() = R.drawable.ic_feed_liked
    @DrawableRes override fun getUnlikedDrawable() = R.drawable.ic_feed_unliked
}
