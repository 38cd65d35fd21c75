/*
 * Updates the stored account's names and phone number. attemptSetInfo edits the locally restored
 * account and sends it through the repository. On success it stores the returned account and
 * notifies the view; errors go straight to showErrorToast.
 */
package com.ralvevex.app3885.fragment.account.usernamephonesetter

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.MyAccountRepository

class UserNamePhonePresenter(private val view: UserNamePhoneContract.View, menuController: MenuController):
        UserNamePhoneContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val accountManager = menuController.accountManager

    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        val account = accountManager.restoreAccount()
        // With no stored account nothing is sent and the view gets no callback.
        account?.apply {
            this.firstName = firstName
            this.phoneNumber = phoneNumber
            this.lastName = secondName
            // The success lambda gets the repository's account, which replaces the stored copy
            // before the view is told.
            myAccountRepository.saveAccount(this, coroutineContext, {
                accountManager.storeAccount(it)
                view.onChangeContactInfoSuccess()
            }, view::showErrorToast)
        }
    }
}
