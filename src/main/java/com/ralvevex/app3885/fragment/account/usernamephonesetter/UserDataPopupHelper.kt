/*
 * Decides whether a feed request goes ahead or whether the user must first enter a name and phone.
 */
package com.ralvevex.app3885.fragment.account.usernamephonesetter

import androidx.fragment.app.FragmentManager

import com.ralvevex.app3885.activity.menu.MenuController

object UserDataPopupHelper {

    fun showEnterUserDataPopupIfNecessary(
        feedMessage: String,
        menuController: MenuController,
        fragmentManager: FragmentManager,
        makeRequestCallback: MakeRequestCallback
    ) {
        // With no account, the request goes straight through. With an account, both the first name
        // and the phone must be non-empty; otherwise the popup is shown and the request is not
        // made.
        if (menuController.accountManager.isAccountExist()) {
            val account = menuController.accountManager.restoreAccount()!!

            if (!account.firstName.isNullOrEmpty() && !account.phoneNumber.isNullOrEmpty()) {
                makeRequestCallback.makeRequest(feedMessage)
            } else {
                menuController.mainTemplate.createUserNamePhonePopup()
                    .show(fragmentManager, BaseUserDataInputDialog.TAG)
            }
        } else {
            makeRequestCallback.makeRequest(feedMessage)
        }
    }
}
