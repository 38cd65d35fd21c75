/*
 * Contract between the cart screen and its presenter: the view shows errors and toggles wish state
 * by product id, and the presenter requests adding to or removing from the wish list.
 */
package com.ralvevex.app3885.fragment.shop.mycart

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {
    interface View : OnDrawerOptionEnabled {

        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun toggleWishListButton(productId: Int)
    }

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestAddToWishList(productId: Int)

        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}
