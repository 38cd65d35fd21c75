/*
 * Implements the loyalty presenter contract and keeps the view and menu controller it was built
 * with; its list request writes a debug log entry.
 */
package com.ralvevex.app3885.fragment.history.myloyalty

import com.ralvevex.app3885.activity.menu.MenuController

import timber.log.Timber

class MyLoyaltyPresenter(private val mView: MyLoyaltyContract.View, private val menuController: MenuController) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
    }
}
