/*
 * Feed view for text-only posts that extends BaseFeedView with an expandable description view.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.view.ExpandableTextView

abstract class BaseFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView

    override fun init() {
        super.init()
        // This lookup happens in init after the base setup, so bindModel depends on init having
        // run first.
        commentView = findViewById(R.id.comment)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        // This runs after the new text is set on every bind, so the expandable view's state is
        // restored for the new description.
        commentView.restoreExpand()
    }
}
