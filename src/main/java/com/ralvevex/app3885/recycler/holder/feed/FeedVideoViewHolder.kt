/*
 * Holds a video feed post and adds video playback and an expandable description to the
 * like-animation holder. init wraps the layout's feed_view in a VideoViewController. If social
 * options exist, init also gives them the animated like image. bind runs the base binding, passes
 * the model to the controller, then sets the description text and calls restoreExpand.
 * bindExoPlayer hands a player, which may be null, to the same controller, together with a data
 * source factory and a play-request callback.
 */
package com.ralvevex.app3885.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.view.ExpandableTextView
import com.ralvevex.app3885.view.feed.BaseFeedVideoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View, likeAnimation: Animation, menuController: MenuController) :
        LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    private val commentTv: ExpandableTextView = feedView.findViewById(R.id.comment)

    private val videoController: VideoViewController

    init {
        // The cast fails with ClassCastException unless the layout's feed_view is a
        // BaseFeedVideoView.
        val view = root.findViewById<View>(R.id.feed_view) as BaseFeedVideoView
        videoController = VideoViewController(menuController, view)

        // FeedViewHolder's init sets socialOptionsView only when addSocialOptions is true, so it
        // can be null here.
        val socialOptionsView = feedView.socialOptionsView
        if (socialOptionsView != null) {
            val likeIv = root.findViewById<ImageView>(R.id.animated_like)
            socialOptionsView.setAnimatedLikeView(likeIv)
        }
    }

    override fun bind(model: FeedModel) {
        super.bind(model)
        videoController.setModel(model)

        commentTv.text = model.description
        // restoreExpand runs after the new text is set, on every bind.
        commentTv.restoreExpand()
    }

    fun bindExoPlayer(
                exoPlayer: SimpleExoPlayer?,
                dataSourceFactory: DataSource.Factory,
                playRequestListener: (Unit) -> Unit
    ) {

        videoController.setExoPlayer(exoPlayer, dataSourceFactory, playRequestListener)
    }
}
