/*
 * MenuActivity is the main screen that hosts a side navigation menu and routes app-wide events
 * into it. onCreate sets up the presenter (locale and cart), the layout direction and, unless the
 * app config is invalid, one of three drawer styles. Each drawer style assigns both the
 * navigationController and the drawerState that later lifecycle and event handlers use. Between
 * onStart and onStop the activity is registered on the default EventBus, and its main-thread
 * subscribers pass chat, auth and profile events to the controller or the drawer state. Permission
 * requests are held as one pending helper until their result arrives.
 */
package com.ralvevex.app3885.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.BlockScreenActivity
import com.ralvevex.app3885.activity.base.BasePresenterActivity
import com.ralvevex.app3885.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app3885.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app3885.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.app3885.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.app3885.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.app3885.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.app3885.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.app3885.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app3885.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.app3885.activity.splash.SplashActivity
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app3885.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app3885.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app3885.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app3885.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app3885.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app3885.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app3885.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.settings.menu.MenuType
import com.ralvevex.app3885.push.PushServiceStarter
import com.ralvevex.app3885.service.ChatService
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app3885.util.permission.PermissionHelper
import com.ralvevex.app3885.util.popup.PopupService
import com.ralvevex.app3885.view.dialog.ShareDialogHelper
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MenuActivity : BasePresenterActivity(), MenuContract.View {

    public companion object {

        /**
         * Starts the activity with a plain intent that carries no extras or flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, MenuActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Builds the bundle through NavigationControllerImpl, the same class whose
         * handleNotificationIntent later reads the launching intent in onCreate and onNewIntent.
         */
        fun createNotificationExtras(notificationType: Int, categoryId: String?, itemId: String?): Bundle {
            return NavigationControllerImpl.createNotificationExtras(notificationType, categoryId, itemId)
        }
    }

    /**
     * Created on first access through the popupService getter, which first happens in onCreate's
     * first-launch branch or through outside callers of the override.
     */
    private val popupServiceLazy: Lazy<PopupService> = lazy { PopupService(this, this) }

    /**
     * Assigned in initPresenter, the first step of onCreate after setContentView, so onDestroy can
     * always use it.
     */
    private lateinit var menuPresenter: MenuPresenter
    /**
     * Assigned only by one of the init*Menu methods. When handleInvalidAppConfig finishes the
     * activity first, this and drawerState stay unassigned.
     */
    override lateinit var navigationController: NavigationControllerImpl
    private lateinit var drawerState: BaseNavigationDrawerState
    /**
     * Holds only one pending request. A new requestPermission replaces it, and a result clears it.
     */
    private var permissionHelper: PermissionHelper? = null

    override fun getPresenter(): BasePresenter = menuPresenter

    /**
     * RTL configurations get RIGHT gravity, so the menu slides in from the start edge.
     * initEssentialMenu only uses this when the locale can change.
     */
    private fun getMenuSlidingGravity(): SlideGravity {
        val configuration = resources.configuration
        return if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) SlideGravity.RIGHT else SlideGravity.LEFT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_menu)
        initPresenter()
        initViewDirection()
        // Returns before setInputHiddenAdjustPan, initDrawer and all later steps, so nothing below
        // may run with an invalid config.
        if (handleInvalidAppConfig()) return
        setInputHiddenAdjustPan(this)
        initDrawer()
        // A null bundle means a fresh launch. On recreation the first-item navigation,
        // notification handling and popup trigger check are skipped.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time")
            val navigationItems = menuConfigStorage.navigationItems
            // Opens the first configured navigation item immediately. This requires
            // navigationItems to be non-empty, or the index access throws.
            navigationController.getDrawerRunnables(navigationItems[0].type, navigationItems[0].itemId, false).run()
            navigationController.handleNotificationIntent(intent)
            popupService.checkAnyTrigger()
        } else {
            Timber.d("onCreate, activity recreated")
        }
        // initTask and the device token registration run on both fresh and recreated starts.
        initTask()
        onRegisterDeviceToken()
    }

    /**
     * Returns true after starting the splash screen and finishing, which signals the caller to
     * stop its setup.
     */
    private fun handleInvalidAppConfig(): Boolean {
        if (!appConfigStorage.isValid()) {
            SplashActivity.start(this)
            finish()
            return true
        }
        return false
    }

    private fun initPresenter() {
        menuPresenter = MenuPresenter(this)
        // The locale is applied only when the presenter allows it. The same flag decides whether
        // the sliding menu gets explicit gravity.
        if (menuPresenter.canChangeAppLocale) {
            menuPresenter.setAppLocale(baseContext)
        }
        // Paired with storeCart in onSaveInstanceState, so the cart survives recreation.
        menuPresenter.restoreCart()
    }

    // Arabic and Hebrew locales get a right-to-left layout
    private fun initViewDirection() {
        // Runs only on API 26 and up. On older devices the decor view's direction is left
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val defaultLocale = Locale.getDefault().language
            // Both language codes are compared without regard to case. Every other language forces
            // left-to-right.
            val isRTL = defaultLocale.equals("ar", ignoreCase = true) || Locale.getDefault().language.equals("iw", ignoreCase = true)
            window.decorView.layoutDirection = if (isRTL) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }
    }

    /**
     * Each branch must assign both navigationController and drawerState, because onResume, the
     * event handlers and onBackPressed use them.
     */
    private fun initDrawer() {
        val menuType = menuConfigStorage.menuConfig.menuType
        when (menuType) {
            MenuType.VIOLET_DREAMS -> initVioletMenu()
            MenuType.ESSENTIAL -> initEssentialMenu()
            MenuType.SUBSTANCE -> initSubstanceMenu()
        }
    }

    private fun initEssentialMenu() {
        // The sliding menu keeps the content underneath from taking clicks while the menu is open.
        val slidingRootNavBuilder = SlidingRootNavBuilder(this)
                .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
                .withContentClickableWhenMenuOpened(false)
        if (menuPresenter.canChangeAppLocale) {
            slidingRootNavBuilder.withGravity(getMenuSlidingGravity())
        }
        // inject() attaches the sliding menu to this activity. The same instance is shared by the
        // side menu, the action bar controller factory and the drawer state.
        val slidingRootNav = slidingRootNavBuilder.inject()
        navigationController = NavigationControllerImpl(
                this,
                SlidingSideMenu(slidingRootNav),
                { toolbar, listenerOnMenuClosed -> SlidingActionBarController(activity, findViewById(R.id.drawerLayout), slidingRootNav, toolbar, menuTemplate, listenerOnMenuClosed)}
        )
        drawerState = BlueberryNavigationDrawerInitializer.init(this, findViewById(R.id.drawerLayout), slidingRootNav)
    }

    /**
     * Uses a standard drawer layout. Unlike the Violet style, its state initializer also gets the
     * drawer container and the fragment container.
     */
    private fun initSubstanceMenu() {
        navigationController = NavigationControllerImpl(
                this,
                DrawerSideMenu(findViewById(R.id.drawerLayout)),
                { toolbar, listenerOnMenuClosed -> DrawerActionBarController(activity, findViewById(R.id.drawerLayout), toolbar, menuTemplate, listenerOnMenuClosed)}
        )
        drawerState = SubstanceNavigationDrawerInitializer.init(
                this,
                findViewById(R.id.drawerLayout),
                findViewById(R.id.drawerContainer),
                findViewById(R.id.fragmentContainer))
    }

    /**
     * Shares the drawer side menu and action bar controller with the Substance style. Its drawer
     * state comes from an initializer instance's prepareState().
     */
    private fun initVioletMenu() {
        navigationController = NavigationControllerImpl(
                this,
                DrawerSideMenu(findViewById(R.id.drawerLayout)),
                { toolbar, listenerOnMenuClosed -> DrawerActionBarController(activity, findViewById(R.id.drawerLayout), toolbar, menuTemplate, listenerOnMenuClosed)}
        )
        drawerState = VioletNavigationDrawerInitializer(this, findViewById(R.id.drawerLayout), findViewById(R.id.drawerContainer))
                .prepareState()
    }

    /**
     * Valid only after initDrawer has run, because navigationController is lateinit.
     */
    override fun initActionBar(toolbar: Toolbar) {
        navigationController.initActionBar(toolbar)
    }

    private fun initTask() {
        Timber.d("initTask")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The null label and icon leave those defaults in place, and only the brand color is
            // set for the recents entry.
            setTaskDescription(ActivityManager.TaskDescription(null, null, brandColor))
        }
    }

    /**
     * Handles a notification intent delivered to the already-running activity, the counterpart of
     * the first-launch handling in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        navigationController.handleNotificationIntent(intent)
    }

    override fun onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken")
        PushServiceStarter.create().start(this)
        // onStart also calls tryConnect, so on each creation this runs twice in a row, first from
        // onCreate and then from onStart.
        ChatService.tryConnect(this)
    }

    override fun onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken")
        // Mirrors onRegisterDeviceToken by unregistering the token through the presenter and
        // disconnecting the chat service.
        menuPresenter.requestUnregisterDeviceToken(this)
        ChatService.disconnect(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        menuPresenter.storeCart()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        ChatService.tryConnect(this)
        // Registration is paired with the unregister call in onStop, so subscribers get events
        // only while the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Each resume re-checks the login popup and the share dialog, then refreshes the menu
        // state.
        LoginPopupHelper.showLoginDialogIfNecessary(accountManager, loginPopupConfig, this, this)
        attemptShowShareDialog()
        navigationController.updateMenuState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
        Timber.d("onUnauthorizedReceived")
        // Acts only when no account exists anymore. Otherwise the event is ignored.
        if (!accountManager.isAccountExist()) {
            ChatService.disconnect(this)
            navigationController.onUnauthorizedReceived()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
        Timber.d("onUpdateMenuAdapterEvent(event = [$event])")
        // Reads the config once into a local before passing its unread count to the chat menu
        // item.
        val unreadMessagesConfig = unreadMessagesConfig
        drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadMessagesConfig.unreadCounter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
        Timber.d("onChatReceivedEvent(event = [$event])")
        navigationController.onChatMessageReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        Timber.d("onChatOpenedEvent(event = [$event])")
        navigationController.onChatRoomOpened(event.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Finishes this screen, then opens the block screen.
        finish()
        BlockScreenActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedInReceived(event: UserLoggedInEvent) {
        Timber.d("onUserLoggedInReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        drawerState.refreshUserProfile()
        // Private apps cannot stay on the menu without a user, so they go to the private login
        // screen and this activity closes.
        if (appConfigStorage.isPrivateApp) {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditReceived(event: ProfileEditEvent) {
        Timber.d("onProfileEditReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    private fun attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog")
        // Shown only when the app has not yet been shared and the share session has expired. Since
        // onResume calls this, the check repeats on every resume.
        if (!marketingPopupConfig.isShared && marketingPopupConfig.isSessionForShareExpired) {
            val shareConfig = appConfigStorage.appSettings.shareConfig
            ShareDialogHelper(this, marketingPopupConfig, brandColor, shareConfig.app).show()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard on pause, so it does not stay open over another screen.
        hideKeyboard(this)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // Ordinary events posted after this point no longer reach the subscribers until the next
        // onStart.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        menuPresenter.onDestroy()
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed")
        // The controller returns true when it handled back itself. Only otherwise does the default
        // behavior close the activity.
        if (!navigationController.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded to the pending helper, which is then cleared. If no helper is
        // pending, such as after recreation, only super handles the result.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        permissionHelper = null
    }

    override fun requestPermission(permissionHelper: PermissionHelper) {
        // The helper is stored before the request starts, so onRequestPermissionsResult can find
        // it.
        this.permissionHelper = permissionHelper
        this.permissionHelper?.attemptRequestPermissions(this)
    }

    /**
     * Goes through the lazy holder, so one PopupService is created and reused for this activity
     * instance.
     */
    override val popupService: PopupService get() = popupServiceLazy.value

    override val activity: AppCompatActivity get() = this
}
