/*
 * Loads wish list pages and deletes wishes through repositories reached via menuController, then
 * reports the results to the view. lastId is the paging cursor, passed as wishId on each page
 * request. Both page callbacks end with view.hideLoading().
 */
package com.ralvevex.app3885.fragment.history.mywishlist

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.WishModel

import timber.log.Timber

class MyWishListPresenter(private val view: MyWishListContract.View, private val menuController: MenuController): MyWishListContract.Presenter() {

    /**
     * null means start from the beginning. Otherwise it holds the wishId of the last item of the
     * most recent non-empty page.
     */
    private var lastId: Int? = null

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        menuController
                .shopRepository
                .deleteProductFromWishlist(
                        productId = model.productId,
                        coroutineContext = this@MyWishListPresenter.coroutineContext,
                        onSuccess = {
                            view.onProductRemovedFromWishList(model)
                        },
                        onFailed = view::showErrorToast
                )
    }

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // Example: after a page ending in wishId 42, a pagination request sends 42, while a first
        // load or refresh sends null.
        lastId = if (isPagination)  {
            lastId
        } else {
            null
        }

        menuController
                .myAccountRepository
                .getMyWishListPaginationInfo(
                        wishId = lastId,
                        coroutineContext = this@MyWishListPresenter.coroutineContext,
                        onSuccess = { response ->
                            if (!response.data.isNullOrEmpty()) {
                                // An empty page leaves lastId unchanged, so a later pagination
                                // request asks from the same position.
                                lastId = response.data!!.last().wishId
                            }
                            view.onWishListPaginationInfoRequestSuccess(response, isPagination)
                            view.hideLoading()
                        },
                        onFailed = { errorId, errorMsg ->
                            view.showErrorToast(errorId, errorMsg)
                            view.hideLoading()
                        }
                )
    }
}
