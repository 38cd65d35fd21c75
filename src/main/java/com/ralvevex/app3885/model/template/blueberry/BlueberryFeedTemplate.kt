/*
 * Supplies the blueberry look of the feed: fragment factories for the feed, new and edited posts
 * and comments, one inflate method per post kind, the video player style, the remove-attachment
 * button style and the social options view. Every post-kind method inflates its own blueberry
 * layout into parent and returns the bare View, leaving binding to the caller. New and edited
 * posts share one fragment type, told apart by whether a FeedModel is passed.
 */
package com.ralvevex.app3885.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app3885.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app3885.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.inflate
import com.ralvevex.app3885.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app3885.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    @LayoutRes
    private val newPostAttachmentLayoutRes =
        R.layout.item_post_attachment

    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        // The brand color comes from the BaseContract passed in, while the grey text color and the
        // scrubber come from app resources. The scrubber is forced non-null with !!, so a failed
        // lookup throws NullPointerException here instead of reaching PlayerViewStyle.
        return PlayerViewStyle(
            baseContract.brandColor,
            ContextCompat.getColor(context, R.color.text_grey_500),
            ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        )
    }

    override fun createFeedFragment(): BlueberryNewsFeedFragment {
        return BlueberryNewsFeedFragment.newInstance()
    }

    override fun createNewPostFragment(): BlueberryNewPostFragment {
        // null marks a new post; createEditPostFragment passes the existing model to the same
        // factory.
        return BlueberryNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): BlueberryNewPostFragment {
        return BlueberryNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(model)
    }

    override fun createFeedTextOnlyView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_text_only_blueberry)
    }

    override fun createFeedImageView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_image_blueberry)
    }

    override fun createFeedVideoView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_video_blueberry)
    }

    override fun createFeedMultipleView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_multiple_blueberry)
    }

    override fun createFeedProductView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_product_blueberry)
    }

    override fun createFeedUnavailableView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_unavailable_blueberry)
    }

    override fun createFeedYoutubeView(parent: ViewGroup): View {
        // The YouTube view uses the general video-hosting layout.
        return parent.inflate(R.layout.item_feed_video_hosting_blueberry)
    }

    override fun createFeedBookingView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_booking_blueberry)
    }

    override fun createFeedEventView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_event_blueberry)
    }

    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        // The background is replaced, and the icon's current drawable is colorized white, so the
        // result depends on the image already set on removeIcon.
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    override fun createFeedCouponView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_coupon_blueberry)
    }

    override fun getNewPostAttachmentLayoutRes(): Int {
        return newPostAttachmentLayoutRes
    }

    /**
     * Builds a new view on each call from the given Context.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return BlueberryFeedSocialOptionsView(context)
    }

}
