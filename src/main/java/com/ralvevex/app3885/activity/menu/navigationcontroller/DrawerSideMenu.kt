/*
 * Adapts an AnimationSpeedDrawerLayout to SideMenu, so the single open flag reads and drives the
 * drawer attached to the start edge of the layout.
 */
package com.ralvevex.app3885.activity.menu.navigationcontroller

import android.view.Gravity
import com.ralvevex.app3885.view.navigationdrawer.AnimationSpeedDrawerLayout

class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout): SideMenu {

    override var isMenuOpen: Boolean
    get() = drawerLayout.isDrawerOpen(Gravity.START)
    set(value) {
        if (value) {
            drawerLayout.openDrawer(Gravity.START)
        } else {
            drawerLayout.closeDrawer(Gravity.START)
        }
    }
}
