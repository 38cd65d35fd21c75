/*
 * Provides the Substance look for the news feed: fragments for the feed, for new and edited posts
 * and for comments, one view class for each kind of post, the social options view, the video
 * player style and the remove-attachment button styling. Every post-kind factory builds its view
 * from parent.context, sets the shared id R.id.feed_view and returns the view without adding it to
 * parent. createFeedSocialOptions instead takes a Context directly and sets no id. New and edited
 * posts both use SubstanceNewPostFragment, and the only difference is whether a FeedModel is
 * passed in.
 */
package com.ralvevex.app3885.model.template.substance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app3885.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app3885.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app3885.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    @LayoutRes
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    /**
     * Combines the brand color from baseContract, the grey text color and the scrubber drawable;
     * if getDrawable returns null, the !! throws a NullPointerException right here.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
            baseContract.brandColor,
            ContextCompat.getColor(context, R.color.text_grey_500),
            ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        )
    }

    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    /**
     * Passing null instead of a FeedModel is what separates creating a post from editing one,
     * because both methods return the same fragment class.
     */
    override fun createNewPostFragment(): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(null)
    }

    /**
     * The model being edited goes to the same factory that createNewPostFragment calls with null.
     */
    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    /**
     * The same id, R.id.feed_view, is set on every post-kind view below, so code that finds the
     * feed view by id works for any kind; an id changed in one factory would make that kind differ
     * from the rest.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView {
        // parent is used only for its context; the returned view is not added to parent, so
        // attaching it is the caller's job.
        return SubstanceFeedTextOnlyView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView {
        return SubstanceFeedImageView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView {
        return SubstanceFeedVideoView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView {
        return SubstanceFeedMultipleView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView {
        return SubstanceFeedProductView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView {
        return SubstanceFeedUnavailableView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Returns the video-hosting view class and sets the same shared id as the other post views.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        return SubstanceFeedVideoHostingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        return SubstanceFeedBookingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        return SubstanceFeedEventView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * The background is set from a resource, and the icon's current drawable is tinted black.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        // This tints whatever drawable the icon holds when the method runs, so an image set on
        // removeIcon afterwards is not tinted by this call.
        val drawable = removeIcon.drawable
        drawable.colorizeDrawable(Color.BLACK)
    }

    /**
     * The coupon view is built the same way as the other post views: parent's context, shared id,
     * and not attached to parent.
     */
    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView {
        return SubstanceFeedCouponView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun getNewPostAttachmentLayoutRes() = newPostAttachmentLayoutRes

    /**
     * Unlike the post-view factories, this takes a Context rather than a parent and assigns no id
     * to the view it returns.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return SubstanceFeedSocialOptionsView(context)
    }
}
