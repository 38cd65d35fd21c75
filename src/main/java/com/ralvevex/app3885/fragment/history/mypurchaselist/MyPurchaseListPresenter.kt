/*
 * Loads pages of purchases and deletes purchases through the controller's repositories, runs them
 * in the base presenter's coroutineContext and reports the results to the view. It keeps the id of
 * the last item received as the cursor for the next page.
 */
package com.ralvevex.app3885.fragment.history.mypurchaselist

import com.ralvevex.app3885.activity.menu.MenuController

import timber.log.Timber

class MyPurchaseListPresenter(private val view: MyPurchaseListContract.View,
                              private val menuController: MenuController
) : MyPurchaseListContract.Presenter() {

    private var lastId: Int? = null

    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        menuController.shopRepository.deletePurchase(purchaseId, coroutineContext, {
            view.onPurchaseDeleted(purchaseId)
        }, view::showErrorToast)
    }

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // A request that is not paginated clears the cursor; for example, after ids up to 20, a
        // next-page request passes 20 and a refresh passes null.
        lastId = if (isPagination) lastId else null

        menuController.myAccountRepository.getMyPurchaseProductsPaginationInfo(lastId, coroutineContext, {
            // A null or empty page keeps the previous cursor.
            it.data?.let { if (it.isNotEmpty()) lastId = it.last().id }
            view.onPurchasesPaginationInfoRequestSuccess(it, isPagination)
            view.hideLoading()
        }, { i: Int?, s: String? ->
            view.showErrorToast(i, s)
            view.hideLoading()
        })
    }
}
