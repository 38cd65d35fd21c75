/*
 * Connects the cart view to the shop repository for wishlist changes. Each request passes the
 * presenter's coroutine context and an empty success callback to the repository. On failure, it
 * shows the error toast and toggles that product's wishlist button in the view.
 */
package com.ralvevex.app3885.fragment.shop.mycart

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.ShopRepository
import com.ralvevex.app3885.model.shop.ProductIdModel

class CartPresenter(view: CartContract.View, menuController: MenuController) : CartContract.Presenter() {

    /**
     * The repository is read from the menu controller once, at construction.
     */
    private val shopRepository = menuController.shopRepository

    private val view = view

    override fun requestAddToWishList(productId: Int) {
        shopRepository.addProductToWishlist(ProductIdModel(productId), coroutineContext,
            {}
        ) { code, error ->
            view.showErrorToast(code, error)
            // The button is toggled only in the error callback, so a successful call leaves the
            // button as the view already set it.
            view.toggleWishListButton(productId)
        }
    }

    override fun requestRemoveFromWishList(productId: Int) {
        shopRepository.deleteProductFromWishlist(productId, coroutineContext,
            {}
        ) { code, error ->
            view.showErrorToast(code, error)
            view.toggleWishListButton(productId)
        }
    }
}
