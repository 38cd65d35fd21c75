/*
 * Pairs a purchase-detail view with a presenter that loads one purchase by id; the view gets
 * either the PurchaseModel or an error, given as a string resource id or a raw message, both
 * nullable.
 */
package com.ralvevex.app3885.fragment.history.mypurchaseinfo

import androidx.annotation.StringRes
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled {

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        fun onPurchaseReceived(model: PurchaseModel)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestPurchaseProduct(purchaseId: Int)
    }
}
