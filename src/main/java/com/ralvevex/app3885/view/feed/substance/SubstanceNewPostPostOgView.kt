/*
 * A substance-styled variant of BaseNewPostOgView that keeps all of the base class's behaviour and
 * only supplies its own layout resource through getLayoutId.
 */
package com.ralvevex.app3885.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.feed.BaseNewPostOgView

class SubstanceNewPostPostOgView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_new_post_substance_layout
}
