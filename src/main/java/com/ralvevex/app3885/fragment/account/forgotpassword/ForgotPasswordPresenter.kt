/*
 * Sends a forgot-password request to MyAccountRepository with the app id and the presenter's
 * coroutineContext. It routes the repository's success or error callback back to the view.
 */
package com.ralvevex.app3885.fragment.account.forgotpassword

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.MyAccountRepository

import timber.log.Timber

class ForgotPasswordPresenter(private val view: ForgotPasswordContract.View, menuController: MenuController) :
        ForgotPasswordContract.Presenter() {

    /**
     * The repository and the app id are read from menuController once, when the presenter is
     * built.
     */
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId: Int = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")
        myAccountRepository.forgotPassword(appId, email, coroutineContext,
                { view.onForgotRequestSuccess() },
                { errorId, errorMsg -> view.onForgotRequestError(errorId, errorMsg) })
    }
}
