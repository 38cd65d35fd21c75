/*
 * Shows a feed item as one photo with an expandable comment, and exposes its animated like image
 * through AnimatedLikeViewProvider. Child views are looked up lazily through the view delegate.
 * The photo click listener is attached once, at construction. bindModel refreshes the text, the
 * media height and the image for each item.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.AnimatedLikeViewProvider
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.model.feed.firstFileName
import com.ralvevex.app3885.view.ExpandableTextView

abstract class BaseFeedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val commentView: ExpandableTextView by view(R.id.comment)
    private val photoView: ImageView by view(R.id.photo)
    private val mediaContainer: View by view(R.id.media_container)
    override val animatedLikeView: ImageView by view(R.id.animated_like)

    init {
        // Assigns the inherited ogiView while the instance is being constructed, before any model
        // is bound.
        ogiView = findViewById(R.id.ogi_view)

        // The listener is set only once, here, and reads feedModel when clicked, so it always
        // opens the image of the most recently bound item.
        photoView.setOnClickListener {
            menuController.navigationController.goImageFullScreen(photoView, feedModel.firstFileName()!!)
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // When socialOptionsView is null, this call is skipped and the like animation view is not
        // connected.
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)
        commentView.text = model.description
        adjustMediaContainerHeight(mediaContainer, model)
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.firstFileName(), R.drawable.image_placeholder)
        // Called after the new comment text is assigned, so it acts on the text that was just
        // bound.
        commentView.restoreExpand()
    }

}
