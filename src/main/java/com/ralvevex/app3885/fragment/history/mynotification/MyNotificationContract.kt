/*
 * Pairs a notification-list view, which receives a list of MyNotificationModel, with a presenter
 * that is asked to load that list.
 */
package com.ralvevex.app3885.fragment.history.mynotification

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {

    interface View {

        fun onNotificationReceived(notifications: List<MyNotificationModel>)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyNotificationList()
    }
}
