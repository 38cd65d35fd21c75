/*
 * Pairs a view that receives access and refresh tokens, a logged-in Account, or an error id and
 * message, with a presenter offering externalLogin, which takes an access token and a provider
 * name, and getAccount.
 */
package com.ralvevex.app3885.fragment.account.websociallogin

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.account.acountmodel.Account

interface WebSocialLoginContract {
    interface View {
        fun onTokensReceived(accessToken: String, refreshToken: String)
        fun onLoginSuccess(account: Account)
        fun onLoginError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun externalLogin(accessToken: String, loginProvider: String)
        abstract fun getAccount()
    }
}
