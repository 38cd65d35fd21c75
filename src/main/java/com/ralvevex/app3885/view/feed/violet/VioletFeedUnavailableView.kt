/*
 * Violet-styled placeholder for a feed post that cannot be shown. It uses its own layout, fills
 * its parent's width and wraps its height.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseFeedUnavailableView

/**
 * Only a Context constructor exists, so this view is created in code, not inflated from XML.
 */
class VioletFeedUnavailableView(context: Context) : BaseFeedUnavailableView(context) {

    override fun getLayoutId(): Int = R.layout.feed_unavailable_violet_layout

    init {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }
}
