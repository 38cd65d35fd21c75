/*
 * Asks the shop repository, which it takes from the menu controller, for the categories under a
 * parent id and passes the result straight to the view.
 */
package com.ralvevex.app3885.fragment.shop.category

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.ShopRepository

import timber.log.Timber

class ShopCategoriesPresenter(view: ShopCategoriesContract.View, menuController: MenuController) :
    ShopCategoriesContract.Presenter() {

    private val view: ShopCategoriesContract.View = view
    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        // The view's success and error callbacks go in as method references, so this presenter
        // keeps no result state of its own.
        shopRepository.getShopCategories(parentId, coroutineContext,
            view::onShopCategoriesRequestSuccess, view::onShopCategoriesRequestError)
    }
}
