/*
 * Violet-styled like and social-options bar. It supplies violet liked and unliked icons and its
 * own layout, and gives itself a fixed bar height when it is constructed.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.dp2px
import com.ralvevex.app3885.view.feed.BaseFeedSocialOptionsView

class VioletFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getLikedDrawable(): Int = R.drawable.ic_feed_liked_violet

    @DrawableRes
    override fun getUnlikedDrawable(): Int = R.drawable.ic_feed_unliked_violet

    override fun getLayoutId(): Int = R.layout.feed_social_options_violet_layout

    /**
     * This init block runs after the superclass constructor. The bar fills its parent's width and
     * is 48dp tall, converted to pixels by dp2px for the screen density.
     */
    init {
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, dp2px(resources, 48f))
    }
}
