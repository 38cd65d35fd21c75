/*
 * Shows the drawer's logout button only while the account manager can restore an account,
 * rechecked on each refreshUserProfile call.
 */
package com.ralvevex.app3885.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(
    adapter: DrawerAdapter?,
    logOutView: View,
    val menuController: MenuController
) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        val account = menuController.accountManager.restoreAccount()
        setLogOutVisibility(account != null)
    }

}
