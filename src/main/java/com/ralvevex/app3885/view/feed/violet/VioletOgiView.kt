/*
 * Violet version of the OG-tag view for news items: the single override names its layout resource
 * and leaves all other behaviour to BaseOgiView.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseOgiView

class VioletOgiView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_news_violet_layout
}
