/*
 * Drawer state whose profile refresh only toggles the logout view, based on whether an account
 * exists.
 */
package com.ralvevex.app3885.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(
    adapter: DrawerAdapter,
    logOutView: View,
    val menuController: MenuController
) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        // The logout view is shown when an account exists and hidden otherwise.
        val accountExist = menuController.accountManager.isAccountExist()
        setLogOutVisibility(accountExist)
    }
}
