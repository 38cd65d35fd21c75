/*
 * Subclasses can toggle the log-out view through setLogOutVisibility. updateItemCounter passes a
 * menu type's counter to the adapter and does nothing when no adapter was supplied.
 */
package com.ralvevex.app3885.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app3885.util.extension.android.setVisible

/**
 * Holds the navigation menu's adapter and log-out view; subclasses refresh the user profile.
 */
abstract class BaseNavigationDrawerState(private val adapter: DrawerAdapter?, private val logOutView: View) {

    abstract fun refreshUserProfile()

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.setVisible(isVisible)
    }

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        adapter?.updateItemCounter(itemType, counter)
    }

}
