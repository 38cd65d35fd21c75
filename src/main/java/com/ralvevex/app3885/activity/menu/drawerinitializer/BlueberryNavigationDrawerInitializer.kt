/*
 * Builds the sliding navigation menu for an activity that also implements MenuController, and
 * returns the state object used later to refresh it. The activity's menu template supplies the
 * icons and item decorations. The stored navigation items become rows of a DrawerAdapter, and each
 * row's click runnable comes from the navigation controller. Separate settings, logout and hide
 * views are wired to the same controller and to the SlidingRootNav. The activity's layout must
 * already be set so that every looked-up view exists when init runs.
 */
package com.ralvevex.app3885.activity.menu.drawerinitializer

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.DrawerItem
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app3885.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import timber.log.Timber

object BlueberryNavigationDrawerInitializer {

    /**
     * Entry point: the activity serves as both the view host and the MenuController, and callers
     * keep the returned state to refresh the menu later.
     */
    fun init(
        activity: Activity,
        drawer: AnimationSpeedDrawerLayout,
        slidingRoot: SlidingRootNav
    ): BaseNavigationDrawerState {
        // Throws ClassCastException when the activity does not implement MenuController.
        val menuController = (activity as MenuController)
        return initNavigationDrawer(
            activity,
            menuController,
            drawer,
            slidingRoot
        )
    }

    private fun initNavigationDrawer(
        activity: Activity,
        menuController: MenuController,
        drawer: AnimationSpeedDrawerLayout,
        slidingRoot: SlidingRootNav
    ): BaseNavigationDrawerState {
        Timber.d("initNavigationDrawer")

        val menuTemplate = menuController.menuTemplate
        // The DrawerLayout stays locked closed on the start edge, so a swipe cannot open it; the
        // menu is closed through slidingRoot instead.
        drawer.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            GravityCompat.START
        )
        drawer.resetAnimationDuration()

        val navigationRecyclerView = activity.findViewById<RecyclerView>(R.id.navigation_recycler)
        navigationRecyclerView.setHasFixedSize(true)
        navigationRecyclerView.layoutManager = LinearLayoutManager(activity)
        navigationRecyclerView.verticalScrollbarPosition = getScrollBarPosition(activity)

        for (itemDecoration in menuTemplate.getItemDecorations(activity)) {
            navigationRecyclerView.addItemDecoration(itemDecoration)
        }

        // Indexed by NavigationItem.MenuType ordinal
        val iconResIds = arrayOf(
            menuTemplate.drawerFeedIcon,
            menuTemplate.drawerShopIcon,
            menuTemplate.drawerMyProfileIcon,
            menuTemplate.drawerAboutIcon,
            menuTemplate.drawerGalleryIcon,
            menuTemplate.drawerChatIcon,
            menuTemplate.drawerMySettingsIcon,
            menuTemplate.drawerBookingIcon,
            menuTemplate.drawerEventIcon,
            menuTemplate.drawerTourIcon,
            menuTemplate.drawerAddonIcon
        )
        val drawerItems = mutableListOf<DrawerItem>()
        // The back-to-admin row comes first and is added only when an app id is stored. It has no
        // menu type and -1 for both its id and its counter, and its click clears the cache before
        // finishing the activity.
        if (menuController.appIdStorage.isStored()) {
            drawerItems.add(
                DrawerItem(
                    menuTemplate.drawerBackToAdminIcon,
                    activity.getString(R.string.BACK_TO_ADMIN),
                    null,
                    -1,
                    -1,
                    onClickRunnable = Runnable {
                        menuController.disposeCache()
                        activity.finish()
                    }
                )
            )
        }
        // Rows follow the order of the stored navigation items. MY_SETTINGS is skipped because the
        // separate settings container below reaches it. Every row gets the unread counter value
        // read at build time.
        for ((menuItemKey, customTitle, itemId) in menuController.menuConfigStorage.navigationItems) {
            if (menuItemKey == NavigationItem.MenuType.MY_SETTINGS) {
                continue
            }
            drawerItems.add(
                DrawerItem(
                    iconResIds[menuItemKey.ordinal],
                    customTitle,
                    menuItemKey,
                    itemId,
                    menuController.unreadMessagesConfig.unreadCounter,
                    onClickRunnable = menuController.navigationController.getDrawerRunnables(
                        menuItemKey,
                        itemId,
                        addToBackStack = true
                    )
                )
            )
        }

        val drawerAdapter = DrawerAdapter(drawerItems, menuController)
        navigationRecyclerView.adapter = drawerAdapter

        val drawerHideIcon: ImageView = activity.findViewById(R.id.drawer_hide_icon)
        drawerHideIcon.setOnClickListener {
            slidingRoot.closeMenu()
        }

        val settingsContainer = activity.findViewById<LinearLayout>(R.id.settings_container)
        // myProfileItemKey is the id found for MY_SETTINGS. When it is null the settings container
        // is hidden; otherwise its click runs the same kind of drawer runnable the rows use.
        val myProfileItemKey = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
        if (myProfileItemKey == null) {
            settingsContainer.visibility = View.GONE
        } else {
            settingsContainer.setOnClickListener {
                Timber.d("onSettingsClick")
                menuController.navigationController.getDrawerRunnables(
                    NavigationItem.MenuType.MY_SETTINGS,
                    myProfileItemKey,
                    addToBackStack = true
                ).run()
            }
        }

        val logoutContainer = activity.findViewById<LinearLayout>(R.id.logout_container)
        // The order holds here: the menu closes first, then goLogOut runs, and only after that
        // does goHomePage.
        logoutContainer.setOnClickListener {
            Timber.d("onLogoutClick")
            slidingRoot.closeMenu()
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }

        val drawerState = BlueberryNavigationDrawerState(
            drawerAdapter,
            logoutContainer,
            menuController
        )
        // Called once here so that the logout view's visibility matches the current account before
        // the state is returned.
        drawerState.refreshUserProfile()
        return drawerState
    }

    private fun getScrollBarPosition(activity: Activity): Int {
        val resources = activity.resources
        val configuration: Configuration = resources.getConfiguration()
        // For example, an RTL layout direction yields SCROLLBAR_POSITION_RIGHT, and any other
        // direction, including LTR, yields SCROLLBAR_POSITION_LEFT.
        return if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            View.SCROLLBAR_POSITION_RIGHT
        } else {
            View.SCROLLBAR_POSITION_LEFT
        }
    }
}
