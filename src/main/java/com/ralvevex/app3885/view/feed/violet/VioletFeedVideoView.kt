/*
 * Supplies the violet layout to the generic feed video view; getLayoutId is the sole override, so
 * any change in how videos behave belongs in BaseFeedVideoView.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseFeedVideoView

class VioletFeedVideoView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_video_violet_layout
    }
}
