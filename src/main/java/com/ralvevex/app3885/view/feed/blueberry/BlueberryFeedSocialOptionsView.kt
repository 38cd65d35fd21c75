/*
 * Blueberry social options bar that supplies its own layout and the drawables for the liked and
 * unliked states.
 */
package com.ralvevex.app3885.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * The liked and unliked states each map to one fixed drawable resource id, with one getter for
     * each state.
     */
    @DrawableRes override fun getLikedDrawable() = likedDrawable
    @DrawableRes private val likedDrawable = R.drawable.ic_feed_liked
    @DrawableRes override fun getUnlikedDrawable() = unlikedDrawable
    @DrawableRes private val unlikedDrawable = R.drawable.ic_feed_unliked

    override fun getLayoutId(): Int {
        return R.layout.feed_social_options_blueberry_layout
    }
}
