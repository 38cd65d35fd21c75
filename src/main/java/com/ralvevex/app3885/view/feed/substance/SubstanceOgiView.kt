/*
 * A substance-styled variant of BaseOgiView that keeps all of the base class's behaviour and only
 * supplies its own layout resource through getLayoutId.
 */
package com.ralvevex.app3885.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseOgiView

class SubstanceOgiView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_news_substance_layout
}
