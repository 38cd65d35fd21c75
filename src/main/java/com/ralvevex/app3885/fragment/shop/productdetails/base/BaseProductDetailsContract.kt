/*
 * Declares the view and presenter pair for a product details screen. The presenter loads a
 * product, adds it to or removes it from the wishlist, and builds its dimensions. The view
 * receives those results, and it also handles photo clicks, the drawer option and dimension picks.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.base

import com.ralvevex.app3885.adapter.PhotosAdapter
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.shop.DimensionsModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled,
            ItemPickerView.OnDimensionItemSelected {

        fun onProductInfoReceived(product: ProductModel)

        fun showErrorToast(code: Int?, message: String?)

        fun onGetDimensionsSuccess(dimensions: List<DimensionsModel>)

        /**
         * The presenter calls this after a failed wishlist request, together with the error toast.
         */
        fun toggleWishListButton()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestProductInfo(productId: Int)

        abstract fun requestAddToWishList(productId: Int)

        abstract fun requestRemoveFromWishList(productId: Int)

        abstract fun getDimensions(productModel: ProductModel)
    }
}
