/*
 * Sends a provider login through the account repository in two steps, the token exchange and then
 * the account load. Each step reports to the view's callbacks and runs in the presenter's
 * coroutineContext.
 */
package com.ralvevex.app3885.fragment.account.websociallogin

import com.ralvevex.app3885.activity.base.BaseContract
import timber.log.Timber

/**
 * Trades a provider's access token for the app's own tokens (Account/ExternalLoginV2), then loads
 * the account they belong to.
 */
class WebSocialLoginPresenter(private val view: WebSocialLoginContract.View,
                              baseContract: BaseContract) : WebSocialLoginContract.Presenter() {

    private val myAccountRepository = baseContract.myAccountRepository

    override fun externalLogin(accessToken: String, loginProvider: String) {
        Timber.d("externalLogin, provider $loginProvider")
        // Only the two tokens reach the view; any other field of the exchange's response stops
        // here.
        myAccountRepository.externalLogin(accessToken, loginProvider, coroutineContext,
                { view.onTokensReceived(it.accessToken, it.refreshToken) }, view::onLoginError)
    }

    override fun getAccount() {
        Timber.d("getAccount")
        myAccountRepository.getAccount(coroutineContext, view::onLoginSuccess, view::onLoginError)
    }
}
