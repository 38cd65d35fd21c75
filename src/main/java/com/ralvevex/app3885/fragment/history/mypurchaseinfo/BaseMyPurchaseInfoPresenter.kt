/*
 * Fetches one purchase by id from the account repository and passes it to the view, or forwards
 * the error code and message to the view's error toast.
 */
package com.ralvevex.app3885.fragment.history.mypurchaseinfo

import com.ralvevex.app3885.component.network.repository.MyAccountRepository

import timber.log.Timber

class BaseMyPurchaseInfoPresenter(private val view: BaseMyPurchaseInfoContract.View,
        myAccountRepository: MyAccountRepository) : BaseMyPurchaseInfoContract.Presenter() {

    private val myAccountRepository: MyAccountRepository

    init {
        this.myAccountRepository = myAccountRepository
    }

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        // The request runs on the coroutineContext inherited from the Contract.Presenter base
        // class.
        myAccountRepository.getMyPurchaseProduct(purchaseId, coroutineContext,
                { purchaseModel -> view.onPurchaseReceived(purchaseModel)},
                {code, message -> view.showErrorToast(code, message)})
    }
}
