/*
 * Supplies the violet feed screens and feed card views to code written against
 * AbstractFeedTemplate. The fragment methods delegate to newInstance factories. The new-post
 * fragment also serves as the editor: it receives null for a new post and the FeedModel for an
 * edit. Every card view is built from the parent's context and gets the same view id,
 * R.id.feed_view, whatever its type. Video styling takes the brand color from BaseContract and a
 * scrubber drawable from resources, and the class keeps no state.
 */
package com.ralvevex.app3885.model.template.violet

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.fragment.comments.VioletCommentsFragment
import com.ralvevex.app3885.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app3885.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app3885.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app3885.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app3885.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app3885.view.feed.violet.VioletFeedEventView
import com.ralvevex.app3885.view.feed.violet.VioletFeedImageView
import com.ralvevex.app3885.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app3885.view.feed.violet.VioletFeedProductView
import com.ralvevex.app3885.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app3885.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app3885.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app3885.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app3885.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app3885.view.videoplayer.PlayerViewStyle

class VioletFeedTemplate : AbstractFeedTemplate() {

    @LayoutRes
    override fun getNewPostAttachmentLayoutRes() = R.layout.item_post_attachment_violet

    /**
     * removeBtn and removeIcon keep whatever look the attachment layout gives them; this template
     * changes neither.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        // do nothing
    }

    /**
     * The brand color fills both of the first two PlayerViewStyle arguments. The !! throws a
     * NullPointerException right away if the scrubber drawable resolves to null, rather than
     * passing null on to the player style.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
                baseContract.brandColor,
                baseContract.brandColor,
                ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        )
    }

    override fun createFeedFragment(): VioletNewsFeedFragment {
        return VioletNewsFeedFragment.newInstance()
    }

    override fun createNewPostFragment(): VioletNewPostFragment {
        // The same fragment class handles editing below; here it receives null instead of a
        // FeedModel.
        return VioletNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): VioletNewPostFragment {
        return VioletNewPostFragment.newInstance(model)
    }

    /**
     * The gallery template builds this same fragment from an AlbumFile, so newInstance accepts
     * more than one kind of model.
     */
    override fun createCommentsFragment(model: FeedModel): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(model)
    }

    /**
     * The view uses parent.context but is not added to parent; the caller attaches it. The shared
     * id is set on every card variant below.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): VioletFeedTextOnlyView {
        return VioletFeedTextOnlyView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedImageView(parent: ViewGroup): VioletFeedImageView {
        return VioletFeedImageView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedVideoView(parent: ViewGroup): VioletFeedVideoView {
        return VioletFeedVideoView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedMultipleView(parent: ViewGroup): VioletFeedMultipleView {
        return VioletFeedMultipleView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedProductView(parent: ViewGroup): VioletFeedProductView {
        return VioletFeedProductView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): VioletFeedUnavailableView {
        return VioletFeedUnavailableView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Despite the method name, this returns the general video-hosting card view.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): VioletFeedVideoHostingView {
        return VioletFeedVideoHostingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedBookingView(parent: ViewGroup): VioletFeedBookingView {
        return VioletFeedBookingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedEventView(parent: ViewGroup): VioletFeedEventView {
        return VioletFeedEventView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedCouponView(parent: ViewGroup): VioletFeedCouponView {
        return VioletFeedCouponView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Unlike the card views above, this takes a Context instead of a parent and sets no id.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return VioletFeedSocialOptionsView(context)
    }
}
