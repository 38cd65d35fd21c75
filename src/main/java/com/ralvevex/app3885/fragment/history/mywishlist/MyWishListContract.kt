/*
 * Defines the two sides of the wish list screen: a paginated list view that receives loaded pages,
 * removals and errors, and a presenter that requests pages and deletions.
 */
package com.ralvevex.app3885.fragment.history.mywishlist

import androidx.annotation.StringRes

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.BasePaginationListView
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.history.WishModel

interface MyWishListContract {

    interface View: BasePaginationListView {

        /**
         * isPagination is false for a first load or a pull-to-refresh, and true when a further
         * page was requested.
         */
        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)

        fun onProductRemovedFromWishList(model: WishModel)

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestWishesPaginationInfo(isPagination: Boolean)

        abstract fun requestDeleteFromWishList(model: WishModel)
    }
}
