/*
 * Builds the violet navigation drawer inside the given container and wires its list, buttons and
 * slide animation, all from the constructor. The activity is cast to MenuController, which
 * supplies the template icons, menu configuration, navigation runnables and brand colour. The init
 * order matters: the layout is inflated before any findViewById call, and the AnimationController
 * is created before the drawer listener that feeds it. One LinearLayoutManager is shared by the
 * AnimationController and the recycler, and the drawer listener pushes slide offset and bend
 * direction into the controller. prepareState returns a state object tied to the logout button.
 */
package com.ralvevex.app3885.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.DrawerItem
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.template.violet.VioletMenuTemplate
import com.ralvevex.app3885.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app3885.util.dp2px
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.inflateAndAttach
import com.ralvevex.app3885.util.extension.android.isRtl
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.animation.BendDirection
import com.ralvevex.app3885.view.animation.WaveBackgroundView
import com.ralvevex.app3885.view.navigationdrawer.AnimationSpeedDrawerLayout
import timber.log.Timber

class VioletNavigationDrawerInitializer(
    private val activity: Activity,
    private val drawer: AnimationSpeedDrawerLayout,
    private val drawerContainer: LinearLayout) {

    private val menuController: MenuController
    private val template: VioletMenuTemplate

    private val hideDrawerBtn: ImageView
    private val logoutBtn: View
    private val settingsBtn: TextView

    private val animationController: AnimationController
    private val linearLayoutManager: LinearLayoutManager

    init {
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)

        // The activity must implement MenuController, and its menuTemplate must be a
        // VioletMenuTemplate, or construction fails with a ClassCastException.
        menuController = activity as MenuController
        template = menuController.menuTemplate as VioletMenuTemplate

        hideDrawerBtn = drawerContainer.findViewById(R.id.drawer_hide_icon)
        logoutBtn = drawerContainer.findViewById(R.id.log_out_button)
        settingsBtn = drawerContainer.findViewById(R.id.settingsButton)

        // This same instance becomes the recycler's layout manager in setupDrawerItems, so the
        // animation controller and the list share it.
        linearLayoutManager = LinearLayoutManager(activity)
        animationController = AnimationController(
            linearLayoutManager,
            listOf(logoutBtn, settingsBtn),
            drawerContainer.findViewById(R.id.waveBackground) as WaveBackgroundView,
            activity.window.decorView.isRtl()
        )

        setupDrawerView()
        setupFragmentContainerParallax()

        setupDrawerItems()
        setupSpecialButtons()
        setupCommonButton(settingsBtn, NavigationItem.MenuType.MY_SETTINGS)

        drawerContainer.findViewById<View>(R.id.header_top_view)
            .setBackgroundColor(menuController.brandColor)
        drawerContainer.findViewById<View>(R.id.waveBackground)
            .setBackgroundColor(menuController.brandColor)
    }

    private fun setupSpecialButtons() {
        hideDrawerBtn.setOnClickListener { drawer.closeDrawer(Gravity.START) }
        logoutBtn.setOnClickListener {
            drawer.closeDrawer(Gravity.START)
            menuController.navigationController.run {
                goLogOut()
                goHomePage()
            }
        }
    }

    private fun setupDrawerItems() {
        val navigationItems = menuController.menuConfigStorage.navigationItems
        // MY_SETTINGS is kept out of the list because setupCommonButton gives it its own
        // settingsBtn below the list.
        val specialTypes = mutableSetOf<NavigationItem.MenuType>().apply {
            add(NavigationItem.MenuType.MY_SETTINGS)
        }

        val list = mutableListOf<DrawerItem>()

        // The back-to-admin entry is added first, only when an app id is stored. It has no menu
        // type, -1 for both id and counter, and its runnable clears the cache and finishes the
        // activity.
        if (menuController.appIdStorage.isStored) {
            list.add(DrawerItem(
                template.drawerBackToAdminIcon,
                drawerContainer.resources.getString(R.string.BACK_TO_ADMIN),
                null,
                -1,
                -1,
                Runnable {
                    menuController.disposeCache()
                    activity.finish()
                }
            ))
        }

        // Every remaining item gets its icon by type and the same unread counter value, since
        // getUnreadCounter takes no per-item argument.
        list.addAll(navigationItems
            .filter { !specialTypes.contains(it.type) }
            .map { DrawerItem(
                getDrawerIcon(it.type),
                it.name,
                it.type,
                it.itemId,
                menuController.unreadMessagesConfig.getUnreadCounter(),
                menuController.navigationController.getDrawerRunnables(it.type, it.itemId, true)
            ) })

        val recycler = drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = linearLayoutManager
        recycler.adapter = DrawerAdapter(list, menuController)
    }

    private fun setupCommonButton(btn: TextView, type: NavigationItem.MenuType) {
        // The first item of the given type supplies the click runnable; if no item has that type,
        // the button is hidden and gets no listener.
        val item = menuController.menuConfigStorage.navigationItems.find { it.type == type }
        if (item != null) {
            btn.setOnClickListener {
                menuController.navigationController
                    .getDrawerRunnables(item.type, item.itemId, true)
                    .run()
            }
        } else {
            btn.setVisible(false)
        }
    }

    @DrawableRes
    private fun getDrawerIcon(type: NavigationItem.MenuType): Int? {
        // This when covers each type listed here, and TOURS reuses the addon icon.
        return when(type) {
            NavigationItem.MenuType.FEED -> template.drawerFeedIcon
            NavigationItem.MenuType.CHAT -> template.drawerChatIcon
            NavigationItem.MenuType.MY_ACCOUNT -> template.drawerMyProfileIcon
            NavigationItem.MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
            NavigationItem.MenuType.GALLERY -> template.drawerGalleryIcon
            NavigationItem.MenuType.ABOUT -> template.drawerAboutIcon
            NavigationItem.MenuType.ADDONS -> template.drawerAddonIcon
            NavigationItem.MenuType.SHOP -> template.drawerShopIcon
            NavigationItem.MenuType.EVENTS -> template.drawerEventIcon
            NavigationItem.MenuType.TOURS -> template.drawerAddonIcon
            NavigationItem.MenuType.BOOKING -> template.drawerBookingIcon
        }
    }

    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // While the drawer still reports open, the slide is a closing one and bends toward
                // START; otherwise it bends toward END.
                val bendDirection = if (drawer.isDrawerOpen(Gravity.START)) BendDirection.START else BendDirection.END
                animationController.bendDirection = bendDirection
                animationController.drawerOffset = slideOffset
                Timber.d("current offset- $slideOffset")
                // Runs on every slide callback, so the keyboard is hidden as soon as the drawer
                // starts to move.
                activity.hideKeyboard()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Sets the offset to exactly 1 when opening finishes, in case the last slide
                // callback reported a smaller value.
                animationController.drawerOffset = 1f
            }

        })
    }

    private fun setupDrawerView() {
        // The cast requires the container to be laid out directly inside an
        // AnimationSpeedDrawerLayout. The drawer takes the full parent width but starts 64dp
        // before the start edge, so on a 360dp-wide screen 296dp of it shows when fully open.
        val lp = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.marginStart = -dp2px(drawerContainer.resources, 64f)
        drawerContainer.layoutParams = lp
        drawer.setAnimationDuration(400)
    }

    fun prepareState(): VioletNavigationDrawerState {
        // The state gets no adapter, and refreshUserProfile sets the logout button's visibility
        // before the state is returned.
        val state = VioletNavigationDrawerState(null, drawerContainer.findViewById(R.id.log_out_button), menuController)
        state.refreshUserProfile()
        return state
    }

}
