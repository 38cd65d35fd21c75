/*
 * Pairs the feed likes screen with its presenter: the presenter's requestLikesList reports back to
 * the view through the success callback with a list or the error callback with a resource id or
 * message.
 */
package com.ralvevex.app3885.fragment.feed.likes

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.feed.LikeModel

interface FeedLikesContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        /**
         * Either argument may be null, and the fragment passes both to the error toast.
         */
        fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestLikesList(feedId: Int)
    }
}
