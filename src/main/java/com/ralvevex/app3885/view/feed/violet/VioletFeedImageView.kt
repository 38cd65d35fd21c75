/*
 * Violet-styled image post whose only change from BaseFeedImageView is the layout resource it
 * returns from getLayoutId.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseFeedImageView

class VioletFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_image_violet_layout
}
