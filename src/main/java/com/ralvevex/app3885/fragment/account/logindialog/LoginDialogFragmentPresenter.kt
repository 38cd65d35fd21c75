/*
 * Presenter for a login dialog that runs account requests through a repository and reports each
 * outcome to the view through callbacks. Login and registration share one success chain: store the
 * returned access and refresh tokens, fetch the account, save it back to the server, then open the
 * session and tell the view. Any failure along that chain goes to the view's login error handler.
 * Every repository call receives the presenter's coroutineContext.
 */
package com.ralvevex.app3885.fragment.account.logindialog

import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.network.repository.MyAccountRepository
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.network.AccessTokenResponseModel
import timber.log.Timber

class LoginDialogFragmentPresenter(val view: LoginDialogContract.View,
                                   baseContract: BaseContract) : LoginDialogContract.Presenter() {

    /**
     * Read once from the base contract when the presenter is built and reused by every request.
     */
    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager

    override fun requestLoginTypes() {
        Timber.d("requestLoginTypes")
        myAccountRepository.getLoginTypes(coroutineContext, view::onGetLoginTypesSuccess, view::onGetLoginTypesError)
    }

    /**
     * Registration needs no separate login: its token response feeds the same chain as
     * requestLogin.
     */
    override fun registerUser(email: String, password: String, deviceId: String) {
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext, {
            accessTokenResponseModel: AccessTokenResponseModel ->
            accountManager.storeToken(accessTokenResponseModel.accessToken, accessTokenResponseModel.refreshToken)
            saveAccount()
        }, view::onLoginError)
    }

    override fun requestForgotPassword(email: String) {
        myAccountRepository.forgotPassword(appId, email, coroutineContext, view::onForgotRequestSuccess, view::onForgotRequestError)
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext, {
            accessTokenResponseModel: AccessTokenResponseModel -> accountManager.storeToken(accessTokenResponseModel.accessToken, accessTokenResponseModel.refreshToken)
            saveAccount()
        }, view::onLoginError)
    }

    // After a token is stored, fetch the account and push its settings back to the server
    private fun saveAccount() {
        myAccountRepository.getAccount(coroutineContext, { requestSaveAccountSettingsToServer(it) }, view::onLoginError)
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        // A failure here also reaches onLoginError, even though the tokens are already stored.
        myAccountRepository.saveAccount(account, coroutineContext, this::onAccountSaved, view::onLoginError)
    }

    private fun onAccountSaved(account: Account) {
        // The session opens only after the server save succeeds, and before the view is told.
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }
}
