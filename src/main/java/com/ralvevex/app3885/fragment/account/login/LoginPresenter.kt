/*
 * Drives the email login screen. requestLogin sends the credentials through the account
 * repository, stores the returned access and refresh tokens, then fetches the account; on success
 * it logs the user in, registers the device for push messages and tells the view. A failure at the
 * login or account-fetch step goes to view.onLoginError. Login types are loaded separately and
 * passed straight to the view, and every repository call runs on the presenter's coroutineContext.
 */
package com.ralvevex.app3885.fragment.account.login

import android.content.Context

import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.network.repository.AppConfigRepository
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.network.AccessTokenResponseModel
import com.ralvevex.app3885.model.push.RegisterGcmDeviceModel
import com.ralvevex.app3885.util.getDeviceId

import timber.log.Timber

class LoginPresenter(private val view: LoginContract.View,
                     private val context: Context,
                     baseContract: BaseContract) : LoginContract.Presenter() {
    private val myAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager
    private val appConfigRepository: AppConfigRepository = baseContract.appConfigRepository
    private val sharedPreferences = baseContract.sharedPreferences

    /**
     * Reached only after the account fetch succeeds, so the tokens are already stored when the
     * session is opened; the view hears of success after the push registration request is started.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        sendRegistrationToServer()
        view.onLoginSuccess()
    }

    override fun requestLogin(email: String, password: String) {
        // Success stores both tokens and then chains into saveAccount, so the account fetch never
        // runs before the tokens are stored.
        myAccountRepository.login(appId, email, password, coroutineContext, { accessTokenResponseModel: AccessTokenResponseModel ->
            accountManager.storeToken(accessTokenResponseModel.accessToken, accessTokenResponseModel.refreshToken)
            saveAccount()
        }, view::onLoginError)
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // A missing or null stored token falls back to an empty string, which is still sent in the
        // registration request.
        val fireBaseToken = sharedPreferences.getString("fire_base_token", "") ?: ""
        val registerRequest = RegisterGcmDeviceModel(fireBaseToken, deviceId)
        // Both callbacks are empty, so the registration outcome never reaches the view or blocks
        // login.
        appConfigRepository.registerFcmDevice(registerRequest, coroutineContext, { }, { _, _ -> })
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        // Success continues in onAccountSaved; failure goes to the same error callback the login
        // request uses.
        myAccountRepository.getAccount(coroutineContext, this::onAccountSaved, view::onLoginError)
    }

    override fun requestLoginTypes() {
        myAccountRepository.getLoginTypes(coroutineContext, view::onGetLoginTypesSuccess, view::onGetLoginTypesError)
    }

}
