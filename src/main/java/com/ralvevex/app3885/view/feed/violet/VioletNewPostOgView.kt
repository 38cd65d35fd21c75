/*
 * Violet version of the OG-tag view used when composing a new post; it only picks the layout
 * resource and inherits everything else from BaseNewPostOgView.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseNewPostOgView

class VioletNewPostOgView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_violet_layout
}
