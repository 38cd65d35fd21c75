/*
 * Declares the two sides of the product list screen. The view receives first pages, later pages,
 * errors and wishlist button reversals, and also acts as the swipe-to-refresh listener. The
 * presenter loads a category's products and adds or removes wishlist entries.
 */
package com.ralvevex.app3885.fragment.shop.productlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onProductsReceived(response: PaginationResponse<out ProductModel>)

        /**
         * Receives results of requests made with isPagination true, kept apart from
         * onProductsReceived, which handles a fresh load.
         */
        fun onGetPaginationProducts(response: PaginationResponse<out ProductModel>)

        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)

        /**
         * Called after a wishlist add or remove fails.
         */
        fun toggleWishListButton(product: ProductModel)

    }

    abstract class Presenter : BasePresenter() {

        /**
         * lastItemId is passed straight to the repository; isPagination only decides which view
         * callback receives the result.
         */
        internal abstract fun requestProductsListByCategory(
            categoryId: Int,
            lastItemId: Int?,
            isPagination: Boolean
        )

        internal abstract fun requestAddToWishList(product: ProductModel)

        internal abstract fun requestRemoveFromWishList(product: ProductModel)

    }
}
