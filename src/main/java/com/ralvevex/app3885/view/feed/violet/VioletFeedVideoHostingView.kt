/*
 * Violet skin for the hosting-video feed item: its only override returns the violet layout
 * resource, so every other behaviour is left to BaseFeedVideoHostingView.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseFeedVideoHostingView

class VioletFeedVideoHostingView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0)
    : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.feed_video_hosting_violet_layout
}
