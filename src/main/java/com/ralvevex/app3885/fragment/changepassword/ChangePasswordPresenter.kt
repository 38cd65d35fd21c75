/*
 * Forwards a change-password request from the view to the account repository and passes the view's
 * own methods back as the result callbacks. The repository comes from the menu controller, and the
 * call runs with this presenter's coroutineContext.
 */
package com.ralvevex.app3885.fragment.changepassword

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.MyAccountRepository

class ChangePasswordPresenter(private val view: ChangePasswordContract.View,
                              menuController: MenuController) : ChangePasswordContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        // The view's onPasswordChanged and onRequestError are passed as method references, so the
        // repository's result goes straight to the view.
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext, view::onPasswordChanged,
                view::onRequestError)
    }
}
