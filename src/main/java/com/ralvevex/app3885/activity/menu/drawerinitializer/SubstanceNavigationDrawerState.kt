/*
 * Keeps the drawer's profile header and log-out view in step with the stored account. Each
 * refreshUserProfile call reads the account again from the account manager, shows log-out only
 * when an account exists, and fills or clears the header.
 */
package com.ralvevex.app3885.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app3885.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(
        adapter: DrawerAdapter,
        private val userProfileView: SubstanceDrawerUserProfileView?,
        logOutView: View,
        val menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        val account = menuController.accountManager.restoreAccount()
        setLogOutVisibility(account != null)
        setUserProfile(account)
    }

    /**
     * A null header view makes this a no-op. Otherwise, an account fills the header and its
     * absence switches it to the no-account display.
     */
    private fun setUserProfile(account: Account?) {
        if (userProfileView != null) {
            if (account != null) {
                userProfileView.setUserAccount(account)
                return
            }

            userProfileView.setNoUserAccount()
        }
    }
}
