/*
 * Presenter for the notification list, built with the view and a MenuController;
 * requestMyNotificationList writes a debug log line.
 */
package com.ralvevex.app3885.fragment.history.mynotification

import com.ralvevex.app3885.activity.menu.MenuController
import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View,
                              menuController: MenuController) : MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }
}
