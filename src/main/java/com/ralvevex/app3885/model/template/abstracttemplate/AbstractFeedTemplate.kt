/*
 * Declares the feed template contract. A subclass builds one item View per feed content kind, the
 * social options view, the feed, new-post, edit-post and comments fragments, the video player
 * style and the new-post attachment pieces. Every item view factory takes the parent ViewGroup and
 * returns a plain View, so the caller must pick the factory that matches each item's kind. The
 * new-post and edit-post fragments share BaseNewPostFragment; only the edit factory receives an
 * existing FeedModel.
 */
package com.ralvevex.app3885.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.fragment.comments.BaseCommentsFragment
import com.ralvevex.app3885.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app3885.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app3885.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {

    abstract fun createFeedUnavailableView(parent: ViewGroup): View
    abstract fun createFeedTextOnlyView(parent: ViewGroup): View
    /**
     * Unlike the item view factories, this one takes only a Context and returns a typed view, so
     * no parent is involved in creating it.
     */
    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView
    abstract fun createFeedImageView(parent: ViewGroup): View
    abstract fun createFeedCouponView(parent: ViewGroup): View
    abstract fun createFeedEventView(parent: ViewGroup): View
    abstract fun createFeedYoutubeView(parent: ViewGroup): View
    abstract fun createFeedVideoView(parent: ViewGroup): View
    abstract fun createFeedMultipleView(parent: ViewGroup): View
    abstract fun createFeedBookingView(parent: ViewGroup): View
    abstract fun createFeedProductView(parent: ViewGroup) : View
    abstract fun createFeedFragment(): BaseNewsFeedFragment
    abstract fun createNewPostFragment(): BaseNewPostFragment
    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment
    /**
     * Returns the PlayerViewStyle for feed video, built from the BaseContract and Context that the
     * caller passes in.
     */
    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment
    /**
     * The returned Int is treated as the layout for one new-post attachment.
     */
    abstract fun getNewPostAttachmentLayoutRes(): Int
    /**
     * Styles the given remove button and icon in place and returns nothing; the caller keeps
     * ownership of both views.
     */
    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView)
    
}
