/*
 * Builds the substance-style navigation drawer for an activity that must also be a MenuController.
 * It paints the container with the brand gradient, widens it, and scales the fragment content as
 * the drawer slides. It then inflates the drawer layout and fills its recycler with one DrawerItem
 * per navigation entry. Clicks on the profile header, settings, hide and log-out views go through
 * the controller's navigationController or account manager. The adapter, profile view and log-out
 * view are then handed to a SubstanceNavigationDrawerState, whose refreshUserProfile runs once
 * before it is returned.
 */
package com.ralvevex.app3885.activity.menu.drawerinitializer

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.DrawerItem
import com.ralvevex.app3885.model.settings.NavigationItem.MenuType
import com.ralvevex.app3885.model.settings.brandgradient.colors
import com.ralvevex.app3885.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app3885.util.dp2px
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app3885.view.substance.SubstanceDrawerUserProfileView
import timber.log.Timber

object SubstanceNavigationDrawerInitializer {
    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout,
             drawerContainer: LinearLayout, fragmentContainer: View): BaseNavigationDrawerState {
        // The cast throws ClassCastException when the activity does not implement MenuController,
        // so only such activities can use this entry point.
        val menuController = activity as MenuController
        return init(activity, menuController, drawer, drawerContainer, fragmentContainer)
    }

    private fun init(activity: Activity, menuController: MenuController, drawer: AnimationSpeedDrawerLayout,
                     drawerContainer: LinearLayout, fragmentContainer: View): BaseNavigationDrawerState {
        Timber.d("init")
        val res = drawerContainer.resources

        val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                menuController.brandGradient.colors())
        drawerContainer.background = gd

        // The cast assumes the container is a direct child of AnimationSpeedDrawerLayout; the
        // container is then set to match the parent's width with a 64dp negative start margin.
        val lParams = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        lParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        lParams.marginStart = -res.dp2px(64f)
        drawerContainer.layoutParams = lParams

        val max = 1f
        val min = 1.03f
        // Scales the content while the drawer slides and hides the keyboard
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Scale grows linearly with the slide offset: 1 when closed, 1.015 at half open (1
                // + 0.03 * 0.5) and 1.03 fully open.
                val scale = max - (max - min)*slideOffset
                fragmentContainer.scaleX = scale
                fragmentContainer.scaleY = scale
                // This runs on every slide callback, so the keyboard is dismissed as soon as the
                // drawer starts moving.
                activity.hideKeyboard()
            }
        })
        drawer.resetAnimationDuration()

        // Inflated with attachToRoot true, so the returned view is the container itself, which is
        // why later lookups can search either drawerView or drawerContainer.
        val drawerView = LayoutInflater.from(activity).inflate(R.layout.content_navigation_drawer_substance, drawerContainer, true)
        val userProfile = drawerView.findViewById<SubstanceDrawerUserProfileView>(R.id.user_profile)
        // The header is set up only when the menu config allows a profile; otherwise it keeps its
        // layout visibility but is still passed to the state below.
        if (menuController.menuConfigStorage.menuConfig.isProfileAvailable) {
            userProfile.visibility = View.VISIBLE
            userProfile.setMenuController(menuController)
            userProfile.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val itemId = menuController.menuConfigStorage.findNavigationItemId(MenuType.MY_ACCOUNT)
                    // The !! throws if no MY_ACCOUNT navigation item exists, so enabling the
                    // profile requires that item in the config.
                    menuController.navigationController.getDrawerRunnables(MenuType.MY_ACCOUNT, itemId!!, true).run()
                }

            })
        }

        val logOutButton = drawerContainer.findViewById<View>(R.id.log_out_button)
        logOutButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            }
        })

        val menuRecycler: RecyclerView = drawerView.findViewById(R.id.navigation_recycler)
        menuRecycler.setHasFixedSize(true)
        val llManager = LinearLayoutManager(activity)
        menuRecycler.layoutManager = llManager

        val itemsForAdapter = mutableListOf<DrawerItem>()
        val navigationItems = menuController.menuConfigStorage.navigationItems
        // Icons are picked by MenuType ordinal, so this array's order must follow the enum's
        // declaration order; an ordinal of eleven or more would throw
        // ArrayIndexOutOfBoundsException.
        val drawerIcons = menuController.menuTemplate.run {
            arrayOf(
                    drawerFeedIcon,
                    drawerShopIcon,
                    drawerMyProfileIcon,
                    drawerAboutIcon,
                    drawerGalleryIcon,
                    drawerChatIcon,
                    drawerMySettingsIcon,
                    drawerBookingIcon,
                    drawerEventIcon,
                    drawerTourIcon,
                    drawerAddonIcon
            )
        }

        // When an app id is stored, a back-to-admin entry heads the list. It has no menu type and
        // -1 for both ids, and its action clears the controller's cache and finishes the activity.
        if (menuController.appIdStorage.isStored) {
            itemsForAdapter.add(DrawerItem(menuController.menuTemplate.drawerBackToAdminIcon,
                res.getString(R.string.BACK_TO_ADMIN), null, -1, -1, object : Runnable {
                override fun run() {
                    menuController.disposeCache()
                    activity.finish()
                }
            }))
        }

        for (item in navigationItems) {
            val menuType = item.type
            // Settings and account are reached through the settings button and the profile header,
            // so they get no list rows.
            if (menuType == MenuType.MY_SETTINGS || menuType == MenuType.MY_ACCOUNT) {
                continue
            }

            // Every row gets the unread counter value read at this moment and a runnable built now
            // by getDrawerRunnables from the item's type and id.
            itemsForAdapter.add(DrawerItem(drawerIcons[menuType.ordinal], item.name, menuType, item.itemId,
                    menuController.unreadMessagesConfig.unreadCounter, menuController.navigationController.getDrawerRunnables(menuType, item.itemId, true)))
        }

        val adapter = DrawerAdapter(itemsForAdapter, menuController)
        menuRecycler.adapter = adapter

        val hideIcon: ImageView = drawerContainer.findViewById(R.id.drawer_hide_icon)
        hideIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                drawer.closeDrawer(Gravity.START)
            }
        })

        val settingsButton = activity.findViewById<FrameLayout>(R.id.settings_button)
        val settingsId = menuController.menuConfigStorage.findNavigationItemId(MenuType.MY_SETTINGS)
        // Without a MY_SETTINGS item, the button is hidden and gets no listener.
        if (settingsId == null) {
            settingsButton.visibility = View.GONE
        } else {
            settingsButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Timber.d("onSettingsClick")
                    menuController.navigationController.getDrawerRunnables(MenuType.MY_SETTINGS, settingsId, true).run()
                }
            })
        }

        val logoutButton = activity.findViewById<FrameLayout>(R.id.log_out_button)
        logoutButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Timber.d("onLogoutClick")
                // The drawer is closed first; then the user is logged out and sent to the home
                // page, in that order.
                drawer.closeDrawer(Gravity.START)
                menuController.navigationController.goLogOut()
                menuController.navigationController.goHomePage()
            }
        })

        val state = SubstanceNavigationDrawerState(adapter, userProfile, logOutButton, menuController)
        // Refreshing here sets the profile header and log-out visibility from the stored account
        // before the caller receives the state.
        state.refreshUserProfile()
        return state
    }
}
