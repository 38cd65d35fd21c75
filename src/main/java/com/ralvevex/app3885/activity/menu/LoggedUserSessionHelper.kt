/*
 * Pairs each change to the stored account with an EventBus broadcast, so UserLoggedInEvent and
 * UserLoggedOutEvent subscribers hear of it after AccountManager already reflects it.
 */
package com.ralvevex.app3885.activity.menu

import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app3885.model.eventbus.profile.UserLoggedOutEvent

import org.greenrobot.eventbus.EventBus

object LoggedUserSessionHelper {

    fun logInUser(accountManager: AccountManager, account: Account) {
        // The account is stored before posting so handlers reading AccountManager see it.
        accountManager.storeAccount(account)
        EventBus.getDefault().post(UserLoggedInEvent())
    }

    fun logOutUser(accountManager: AccountManager) {
        accountManager.removeAccount()
        EventBus.getDefault().post(UserLoggedOutEvent())
    }
}
