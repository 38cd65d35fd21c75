/*
 * Shows a feed item whose attachments appear in a collage, above an expandable comment. init looks
 * up the views into lateinit fields. bindModel gives the collage the menu controller first and the
 * attachment list after it.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.view.ExpandableTextView
import com.ralvevex.app3885.view.collage.BaseCollageView

abstract class BaseFeedMultipleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    override fun init() {
        super.init()
        
        commentView = findViewById(R.id.comment)
        // If the collage_view view is not a BaseCollageView, this cast throws ClassCastException.
        baseCollageView = findViewById<View>(R.id.collage_view) as BaseCollageView

        ogiView = findViewById(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        commentView.text = model.description
        // The controller is handed to the collage before its attachments are set.
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)

        commentView.restoreExpand()
    }

}
