/*
 * Defines the menu screen's contract: the view is a MenuController, and the presenter handles app
 * locale, device token unregistration and saving or restoring the cart.
 */
package com.ralvevex.app3885.activity.menu

import android.content.Context

import com.ralvevex.app3885.base.fragment.BasePresenter

interface MenuContract {

    interface View : MenuController

    abstract class Presenter : BasePresenter() {

        abstract val canChangeAppLocale: Boolean

        abstract fun setAppLocale(baseContext: Context)

        abstract fun requestUnregisterDeviceToken(context: Context)

        abstract fun storeCart()

        abstract fun restoreCart()
    }
}
