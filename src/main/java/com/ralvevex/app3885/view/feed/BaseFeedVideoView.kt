package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.AnimatedLikeViewProvider
import com.ralvevex.app3885.view.ExpandableTextView

/**
 * Feed card of a video post. The player part (media_container, videoSpv, thumbnail, play and
 * full-screen buttons) is driven by VideoViewController; the card shows the text and the like.
 */
abstract class BaseFeedVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    override val animatedLikeView: ImageView = findViewById(R.id.animated_like)
    private val commentView: ExpandableTextView = findViewById(R.id.comment)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)
        commentView.text = model.description
        commentView.restoreExpand()
    }
}
