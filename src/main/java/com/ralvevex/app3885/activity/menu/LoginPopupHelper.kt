/*
 * Schedules the login dialog to appear 20 seconds after a trigger, but only if the conditions hold
 * both at the trigger and again when the delay ends. isShowPopup gates both checks: no stored
 * account, popup not yet marked shown, a MenuActivity in front without the account or chat history
 * fragment, and the auth popup enabled in app config. The current activity is read from
 * MainApplication each time because it can change during the wait.
 */
package com.ralvevex.app3885.activity.menu

import android.content.Context
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app3885.MainApplication
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.stat.LoginPopupConfig
import com.ralvevex.app3885.fragment.account.MyAccountFragment
import com.ralvevex.app3885.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app3885.fragment.chat.history.BaseChatHistoryFragment

object LoginPopupHelper {

    private const val DELAY_MILLIS = 20000 // 20 seconds

    fun showLoginDialogIfNecessary(accountManager: AccountManager, loginPopupConfig: LoginPopupConfig,
                                   context: Context, menuController: MenuController) {
        var currentActivity = (context.applicationContext as MainApplication).currentActivity
        if (isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
            // Handler() binds to the calling thread's Looper, so the dialog is shown on that
            // thread; the activity is fetched again because the user may have moved on during the
            // delay.
            Handler().postDelayed({
                currentActivity = (context.applicationContext as MainApplication).currentActivity
                if (isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
                    menuController.mainTemplate.createLoginPopupFragment()
                            .show(currentActivity!!.supportFragmentManager, BaseLoginDialogFragment.TAG)
                    loginPopupConfig.isDialogShown = true
                }
            }, DELAY_MILLIS.toLong())
        }
    }

    private fun isMenuActivity(currentActivity: AppCompatActivity?): Boolean {
        return currentActivity is MenuActivity
    }

    private fun isForbiddenFragment(activity: AppCompatActivity): Boolean {
        val myAccountFragment = activity.supportFragmentManager.findFragmentByTag(MyAccountFragment.TAG)
        return myAccountFragment != null && (myAccountFragment is MyAccountFragment || myAccountFragment is BaseChatHistoryFragment)
    }

    internal fun isShowPopup(accountManager: AccountManager, loginPopupConfig: LoginPopupConfig,
                             currentActivity: AppCompatActivity?, menuController: MenuController): Boolean {
        if (!accountManager.isAccountExist && !loginPopupConfig.isPopupAlreadyShown) {
            if (isMenuActivity(currentActivity)) {
                // The non-null assertion holds because a null activity already failed the
                // MenuActivity is-check above.
                if (!isForbiddenFragment(currentActivity!!)) {
                    return menuController.appConfigStorage.isAuthPopupEnable
                }
            }
        }
        return false
    }
}
