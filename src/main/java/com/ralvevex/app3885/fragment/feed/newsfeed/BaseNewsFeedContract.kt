/*
 * Defines the view/presenter contract for a paginated news feed. The presenter starts the work:
 * pagination, like toggling, deletion, sharing and handling permission results. The view receives
 * the outcomes through callbacks such as onFeedPaginationInfoResponseSuccess, updateLikeCounter
 * and onFeedDeleted. The view is also the swipe-to-refresh listener, so pull-to-refresh reaches it
 * directly rather than going through the presenter.
 */
package com.ralvevex.app3885.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.db.model.feed.RCommentCounterModel
import com.ralvevex.app3885.db.model.feed.REditOwnerModel
import com.ralvevex.app3885.fragment.BasePaginationListView
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.feed.EditFeedModel
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.feed.FeedLikesCounter

interface BaseNewsFeedContract {

    /**
     * Implementers must also provide onRefresh from SwipeRefreshLayout and the members of
     * OnDrawerOptionEnabled and BasePaginationListView.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, BasePaginationListView {

        /**
         * Both error callbacks take a nullable id and a nullable message, so implementations must
         * cope with either or both being absent.
         */
        fun onFeedListRequestError(errorId: Int?, errorMsg: String?)

        fun showErrorMessage(errorId: Int?, errorMsg: String?)

        fun addNewFeed(feed: FeedModel)

        /**
         * This one takes FeedLikesCounter, unlike the other callbacks, which take FeedModel.
         */
        fun updateLikeCounter(feed: FeedLikesCounter)

        fun onFeedDeleted(feed: FeedModel)

        /**
         * The isPagination flag lets the view treat a response differently depending on whether it
         * came from a pagination request. It shares its name with requestFeedPaginationInfo's
         * parameter.
         */
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)

        fun editFeed(editFeedModel: EditFeedModel)

        fun likeRequestSuccess(feed: FeedModel)

        fun updateOwnerData(rEditOwnerModel: REditOwnerModel)

        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * The tryGet* methods and getStoredFeedModel return Unit, so anything they find must reach
         * the screen through the View callbacks rather than a return value.
         */
        abstract fun tryGetIncomingPost()

        abstract fun tryGetEditFeed()

        abstract fun tryGetEditedOwnerModel()

        abstract fun onPause()

        abstract fun clearLikeStorage()

        /**
         * These two answer synchronously, so implementations must rely on state they already hold.
         */
        abstract fun canUserPostFeed(): Boolean

        abstract fun serverScreenTitle(): String

        /**
         * Receives the adapter alongside the feed, so an implementation can refresh the list
         * itself as well as through likeRequestSuccess or updateLikeCounter.
         */
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)

        abstract fun requestFeedDelete(feed: FeedModel)

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)

        /**
         * Unlike Fragment.onRequestPermissionsResult, this takes no permissions array, only the
         * request code and grant results.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        abstract fun requestFeedPaginationInfo(isPagination: Boolean)

        abstract fun tryGetCommentsCounter()

        abstract fun getStoredFeedModel()
    }
}
