/*
 * Runs the sign-up sequence for SignUpContract.View. registerUser sends the credentials; on
 * success it stores the tokens and then fetches the account. With the account it logs the user in,
 * tells the view, and registers the device for push. A failure in either network step goes to
 * view.onRegisterError. Every call runs on the coroutineContext inherited from
 * SignUpContract.Presenter.
 */
package com.ralvevex.app3885.fragment.account.signup

import android.content.Context
import android.content.SharedPreferences

import com.ralvevex.app3885.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.network.repository.AppConfigRepository
import com.ralvevex.app3885.component.network.repository.MyAccountRepository
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.push.RegisterGcmDeviceModel
import com.ralvevex.app3885.util.getDeviceId

import timber.log.Timber

class SignUpPresenter(val view: SignUpContract.View,
                      val context: Context,
                      menuController: MenuController) : SignUpContract.Presenter() {

    /**
     * All dependencies are read from menuController once, when the presenter is constructed.
     */
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId
    private val accountManager: AccountManager = menuController.accountManager
    private val appConfigRepository: AppConfigRepository = menuController.appConfigRepository
    private val sharedPreferences: SharedPreferences = menuController.sharedPreferences

    private fun onRegisterSuccess(account: Account) {
        // The user is logged in before the view is told of success, and device registration comes
        // last.
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
        sendRegistrationToServer()
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext, {
            // Tokens are stored before the account request is made, so the account fetch runs
            // after them.
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        // This only fetches the account. Logging in happens in onRegisterSuccess, and a fetch
        // failure reports through the same error callback as registration.
        myAccountRepository.getAccount(coroutineContext, this::onRegisterSuccess, view::onRegisterError)
    }

    private fun sendRegistrationToServer() {
        val deviceId: String = getDeviceId(context)
        // getString can return null, so a missing token becomes an empty string. Registration is
        // still sent in that case.
        val token = sharedPreferences.getString("fire_base_token", "") ?: ""
        val registerGcmDeviceModel = RegisterGcmDeviceModel(token, deviceId)
        // The outcome of the device registration is ignored
        appConfigRepository.registerFcmDevice(registerGcmDeviceModel, coroutineContext, {}, {_, _ -> })
    }
}
