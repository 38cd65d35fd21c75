/*
 * Contract between the category list screen and its presenter. The view asks for a parent id's
 * categories, and the presenter answers through one of two callbacks.
 */
package com.ralvevex.app3885.fragment.shop.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    abstract class Presenter : BasePresenter() {

        /**
         * A null parentId is what the view passes for the root list.
         */
        internal abstract fun requestShopCategories(parentId: Int?)
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>)

        /**
         * Either argument may be null.
         */
        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)
    }
}
