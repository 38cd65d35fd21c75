/*
 * Sends a like toggle for one feed to the repository and, if it fails, flips the feed's liked
 * state locally and redraws the list. request stores the feed, adapter and error listener in
 * fields that onError reads later. This means request must run before any error arrives, and only
 * the latest call's values are kept. The success callback goes straight to the repository
 * unchanged.
 */
package com.ralvevex.app3885.fragment.feed.newsfeed

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.component.network.repository.FeedRepository
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.feed.ToggleFeedLikeModel

import kotlin.coroutines.CoroutineContext

import timber.log.Timber

class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {
    companion object {
        private val TAG = ToggleLikeSubscriber::class.java.simpleName
    }

    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var feed: FeedModel
    private lateinit var onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit

    fun request(
        coroutineContext: CoroutineContext,
        feed: FeedModel,
        adapter: RecyclerView.Adapter<*>,
        success: () -> Unit = {},
        onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit
    ) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener

        val model = ToggleFeedLikeModel(feed.id)
        // The error callback is this object's onError, not the caller's listener, so the local
        // change runs before the listener is told.
        feedRepository.toggleFeedLike(model, coroutineContext, success, ::onError)
    }

    fun onError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onError")
        // The listener is called before the feed model is changed.
        onErrorListener(errorId, errorMsg)
        feed.isLiked = !feed.isLiked
        // The count moves one step toward the new state. For example, isLiked true with 5 likes
        // becomes false with 4.
        feed.likesCount = if (feed.isLiked) feed.likesCount + 1 else feed.likesCount - 1
        // The whole adapter is refreshed, because the feed's position is not known here.
        adapter.notifyDataSetChanged()
    }
}
