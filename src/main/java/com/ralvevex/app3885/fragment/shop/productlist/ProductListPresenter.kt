/*
 * Connects the product list view to the shop repository. Each request runs in the presenter's
 * coroutine context and sends the repository's success or error callback back to the view. Product
 * loads choose the view callback by the pagination flag. Wishlist changes do nothing on success;
 * on failure they report the error and then toggle the product's wishlist button.
 */
package com.ralvevex.app3885.fragment.shop.productlist

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.ShopRepository
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.shop.ProductIdModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import timber.log.Timber

class ProductListPresenter(private val view: ProductListContract.View,
                           menuController: MenuController
) : ProductListContract.Presenter() {

    /**
     * Fetched from the menu controller once at construction and reused for every request.
     */
    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestProductsListByCategory(
        categoryId: Int,
        lastItemId: Int?,
        isPagination: Boolean
    ) {
        Timber.d("requestProductsListByCategory $categoryId")

        // For example, isPagination true sends the page to onGetPaginationProducts and false sends
        // it to onProductsReceived; errors go to onErrorReceived in both cases.
        shopRepository.getShopCategoryProducts(categoryId, lastItemId, coroutineContext, { it: PaginationResponse<out ProductModel> ->
            if (isPagination) {
                view.onGetPaginationProducts(it)
            } else {
                view.onProductsReceived(it)
            }
        }, { id, message ->
            view.onErrorReceived(id, message)
        })
    }

    override fun requestAddToWishList(product: ProductModel) {
        // Adding sends the id wrapped in a ProductIdModel, while removal below passes the bare id.
        val model = ProductIdModel(product.id)
        shopRepository.addProductToWishlist(model, coroutineContext, {
            // Nothing to do on success
        }, { id, message ->
            view.onErrorReceived(id, message)
            // The error is reported first, then the button is flipped once more for the same
            // product.
            view.toggleWishListButton(product)
        })

    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        shopRepository.deleteProductFromWishlist(product.id, coroutineContext, {
            // Nothing to do on success
        }, { id, message ->
            view.onErrorReceived(id, message)
            view.toggleWishListButton(product)
        })
    }

}
