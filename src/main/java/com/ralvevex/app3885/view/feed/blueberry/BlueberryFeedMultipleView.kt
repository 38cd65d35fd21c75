/*
 * Blueberry multiple-item card that only changes the layout resource; all other behavior comes
 * from the base view.
 */
package com.ralvevex.app3885.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseFeedMultipleView

class BlueberryFeedMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_multiple_blueberry_layout
    }
}
