/*
 * Forwards the view's requests to the shop repository taken from the menu controller, passing
 * along the presenter's coroutineContext. Product results and errors come back through the view's
 * callbacks. Wishlist calls do nothing on success and toggle the button on failure.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.base

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.ProductIdModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.util.optionpicker.getDimensionsModels

import timber.log.Timber

class BaseProductDetailsPresenter(
        private val view: BaseProductDetailsContract.View,
        menuController: MenuController
) : BaseProductDetailsContract.Presenter() {

    private val requestManager = menuController.shopRepository

    override fun getDimensions(productModel: ProductModel) {
        // Dimensions are built locally from the product with an empty list, so no request is made
        // and the success callback runs at once.
        view.onGetDimensionsSuccess(getDimensionsModels(productModel, listOf()))
    }

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        requestManager.getProductInfo(productId, coroutineContext, view::onProductInfoReceived,
                view::showErrorToast)
    }

    override fun requestAddToWishList(productId: Int) {
        val model = ProductIdModel(productId)
        // The success lambda is empty, so only a failure reaches the view, as a toast plus a
        // toggle of the wishlist button.
        requestManager.addProductToWishlist(model, coroutineContext, {}, { code, msg ->
            view.showErrorToast(code, msg)
            view.toggleWishListButton()
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        requestManager.deleteProductFromWishlist(productId, coroutineContext, {}, { code, msg ->
            view.showErrorToast(code, msg)
            view.toggleWishListButton()
        })
    }
}
