/*
 * Pairs the loyalty view callback with its presenter, a BasePresenter, which is asked for the list
 * that the view then receives.
 */
package com.ralvevex.app3885.fragment.history.myloyalty

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.account.MyLoyaltyModel

interface MyLoyaltyContract {
    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }
    abstract class Presenter : BasePresenter() {
        abstract fun requestMyLoyaltyList()
    }
}
