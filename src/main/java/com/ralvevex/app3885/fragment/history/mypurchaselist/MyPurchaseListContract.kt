/*
 * Pairs the purchase-history list view with its presenter: the view receives a page of purchases,
 * an error or a confirmed deletion, and the presenter is asked for a page or a deletion.
 */
package com.ralvevex.app3885.fragment.history.mypurchaselist

import androidx.annotation.StringRes

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.BasePaginationListView
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {

    interface View : BasePaginationListView {
        /**
         * isPagination is false for a first load or a refresh and true for a following page.
         */
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
        fun onPurchaseDeleted(purchaseId: Int)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeletePurchase(purchaseId: Int)
    }
}
