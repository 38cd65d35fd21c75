package com.ralvevex.app3885.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.BasePaginationListView
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.feed.FeedModel

interface MyFeedListContract {

    interface View : BasePaginationListView {

        fun showErrorMessage(errorId: Int?, errorMsg: String?)

        fun onFeedDeleted(feed: FeedModel)

        /**
         * isPagination true means the page follows the posts already shown; false means a fresh
         * first page.
         */
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun onPause()

        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)

        abstract fun requestFeedDelete(feed: FeedModel)

        /**
         * Pass true for the page after the posts loaded so far, or false to reload from the start.
         */
        abstract fun requestUserFeedList(isPagination: Boolean)
    }
}
