/*
 * Abstract base activity that fills its BaseContract dependencies through the application's
 * injector and derives per-screen templates and brand values from the stored app and menu
 * configuration. Those derived values are computed on first read and cached in a
 * ResettableLazyManager until disposeCache() clears them together with both storages' caches.
 * onResume registers the activity as the application's current one and stamps a session start;
 * onPause and onDestroy unregister it and add the elapsed time to the marketing popup config.
 * Currency and logged user id are re-read on every access, falling back to a local settings
 * repository that is opened on demand and closed in onDestroy.
 */
package com.ralvevex.app3885.activity.base

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.AppIdStorage
import com.ralvevex.app3885.MainApplication
import com.ralvevex.app3885.R
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.AppConfigStorage
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.component.module.LikesConterSharePrefStorage
import com.ralvevex.app3885.component.network.ImageDownloader
import com.ralvevex.app3885.component.network.repository.AddonRepository
import com.ralvevex.app3885.component.network.repository.AppConfigRepository
import com.ralvevex.app3885.component.network.repository.BookingRepository
import com.ralvevex.app3885.component.network.repository.ChatRepository
import com.ralvevex.app3885.component.network.repository.EventRepository
import com.ralvevex.app3885.component.network.repository.FeedRepository
import com.ralvevex.app3885.component.network.repository.FeedbackRepository
import com.ralvevex.app3885.component.network.repository.FileRepository
import com.ralvevex.app3885.component.network.repository.GalleryRepository
import com.ralvevex.app3885.component.network.repository.MyAccountRepository
import com.ralvevex.app3885.component.network.repository.ShopRepository
import com.ralvevex.app3885.component.notification.NotificationHandler
import com.ralvevex.app3885.component.stat.LoginPopupConfig
import com.ralvevex.app3885.component.stat.MarketingPopupConfig
import com.ralvevex.app3885.component.stat.UnreadMessagesConfig
import com.ralvevex.app3885.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app3885.model.account.AccountSettings
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
import com.ralvevex.app3885.model.template.TemplateFactory
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app3885.model.tool.CurrenciesManager
import com.ralvevex.app3885.model.tool.ProductCartManager
import com.ralvevex.app3885.util.ResettableLazyManager
import com.ralvevex.app3885.util.resettableLazy
import javax.inject.Inject
import timber.log.Timber

@Suppress("LeakingThis")
abstract class BaseActivity : AppCompatActivity(),
        BaseContract {

    /**
     * Assigned in onCreate; onResume, onPause and onDestroy read it, so they rely on onCreate
     * having run first.
     */
    private lateinit var mainApplication: MainApplication

    /**
     * Epoch milliseconds stamped in onResume; onPause subtracts it, e.g. resumed at 10_000 and
     * paused at 25_500 gives 15_500 ms, logged as 15.5 sec.
     */
    private var sessionStartTime: Long = 0L

    /**
     * Resolved from R.color.colorPrimary in onCreate.
     */
    private var primaryColor = 0

    @Inject
    override lateinit var currenciesManager: CurrenciesManager

    @Inject
    override lateinit var accountManager: AccountManager

    @Inject
    override lateinit var marketingPopupConfig: MarketingPopupConfig

    @Inject
    override lateinit var notificationHandler: NotificationHandler

    @Inject
    override lateinit var feedRepository: FeedRepository

    @Inject
    override lateinit var galleryRepository: GalleryRepository

    @Inject
    override lateinit var shopRepository: ShopRepository

    @Inject
    override lateinit var fileRepository: FileRepository

    @Inject
    override lateinit var bookingRepository: BookingRepository

    @Inject
    override lateinit var appConfigRepository: AppConfigRepository

    @Inject
    override lateinit var myAccountRepository: MyAccountRepository

    @Inject
    override lateinit var eventRepository: EventRepository

    @Inject
    override lateinit var feedbackRepository: FeedbackRepository

    @Inject
    override lateinit var chatRepository: ChatRepository

    @Inject
    override lateinit var addonRepository: AddonRepository

    @Inject
    override lateinit var loginPopupConfig: LoginPopupConfig

    @Inject
    override lateinit var unreadMessagesConfig: UnreadMessagesConfig

    @Inject
    override lateinit var imageDownloader: ImageDownloader

    @Inject
    override lateinit var productCartManager: ProductCartManager

    @Inject
    override lateinit var appConfigStorage: AppConfigStorage

    @Inject
    override lateinit var menuConfigStorage: MenuConfigStorage

    @Inject
    override lateinit var appIdStorage: AppIdStorage

    @Inject
    override lateinit var likeStorage: LikesConterSharePrefStorage

    @Inject
    override lateinit var sharedPreferences: SharedPreferences

    /**
     * Null until the first currency read creates it, so onDestroy's safe call closes it only when
     * it was opened.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    // Holds the lazy values below so disposeCache() can recompute them
    private val resettableLazyManager = ResettableLazyManager()

    /**
     * Each delegate below runs its block once on first read and returns the cached value until
     * resettableLazyManager.reset() is called.
     */
    override val mainTemplate: AbstractMainTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMainTemplate(appConfigStorage.appStyle.mainTemplateType) }

    /**
     * Built from mainTemplateType, while privateLoginTemplate below uses loginTemplateType.
     */
    override val loginTemplate: AbstractLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createLoginTemplate(appConfigStorage.appStyle.mainTemplateType) }

    override val privateLoginTemplate: AbstractPrivateLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createPrivateLoginTemplate(appConfigStorage.appStyle.loginTemplateType) }

    override val feedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.feedTemplateType) }

    /**
     * Uses the feed factory with mainTemplateType, so it can differ from feedTemplate, which uses
     * feedTemplateType.
     */
    override val profileFeedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.mainTemplateType) }

    override val shopTemplate: AbstractShopTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createShopTemplate(appConfigStorage.appStyle.shopTemplateType) }

    override val galleryTemplate: AbstractGalleryTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createGalleryTemplate(appConfigStorage.appStyle.galleryTemplateType) }

    /**
     * The menu template and the brand values below come from menuConfigStorage rather than
     * appConfigStorage.
     */
    override val menuTemplate: AbstractMenuTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMenuTemplate(menuConfigStorage.menuConfig.menuType) }

    override val bookingTemplate: AbstractBookingTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createBookingTemplate(appConfigStorage.appStyle.bookingTemplateType) }

    override val brandColor: Int by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.parsedColor() }

    override val brandColors: List<String> by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.appColors }

    override val brandGradient: BrandGradient by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.gradient() }

    /**
     * Cached like the templates, so a changed stored id is seen only after disposeCache().
     */
    override val appId: Int by resettableLazy(resettableLazyManager) {
        appIdStorage.appId }

    // The logged-in account's currency wins over locally stored settings
    override val currency: Currency
        get() {
            // Local settings are read before the account check, so the repository is opened on
            // every currency read, even for a logged-in user.
            val accountSettings = requestGetAccountSettingsFromRealm()
            return if (accountManager.isAccountExist()) {
                // Relies on isAccountExist() meaning restoreAccount() returns an account with
                // settings; a null in either place makes !! throw NullPointerException.
                val account = accountManager.restoreAccount()!!
                val settings = account.accountSettings!!
                currenciesManager.findById(settings.currencyId)
            } else {
                // With no account and no stored settings, the result is currenciesManager.default.
                if (accountSettings != null) {
                    currenciesManager.findById(accountSettings.currencyId)
                } else {
                    currenciesManager.default
                }
            }
        }

    /**
     * Not cached: each read asks accountManager again, so it follows logins and logouts
     * immediately.
     */
    override val loggedUserId: Int?
        get() = if (accountManager.isAccountExist()) {
            accountManager.restoreAccount()!!.id
        } else {
            null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        // Throws ClassCastException if the application class is not MainApplication.
        mainApplication = applicationContext as MainApplication
        // Injection happens before super.onCreate, which can recreate fragments that read these
        // fields; if getInjector() returns null nothing is injected and later reads of the fields
        // throw.
        mainApplication.getInjector()?.inject(this)
        super.onCreate(savedInstanceState)
        primaryColor = ContextCompat.getColor(applicationContext,
                R.color.colorPrimary)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Makes this the application's current activity until clearReferences() runs in onPause or
        // onDestroy.
        mainApplication.setCurrentActivity(this)
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Unregisters on pause as well as destroy, so the application does not keep pointing at an
        // activity that is no longer in front.
        clearReferences()
        Timber.d("onPause")

        val sessionDuration = System.currentTimeMillis() - sessionStartTime
        Timber.d("onPause, sessionDuration ${sessionDuration / 1000F} sec")
        // Adds this session's length to the running total kept by marketingPopupConfig, which the
        // next log line prints in seconds.
        marketingPopupConfig.increaseTillShareDuration(sessionDuration)
        Timber.d("onPause, tillShareSessionDuration ${marketingPopupConfig.tillShareSessionDuration() / 1000F} sec")
    }

    override fun onDestroy() {
        super.onDestroy()
        clearReferences()
        // Resets the shared flag so a later screen can show the login dialog again.
        loginPopupConfig.dialogShown = false
        accountSettingsRepository?.close()
    }

    private fun clearReferences() {
        val currentActivity = mainApplication.currentActivity
        // Clears the registration only if it still points at this activity, so another activity
        // that registered itself in the meantime keeps its place.
        if (this == currentActivity) {
            mainApplication.setCurrentActivity(null)
        }
    }

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        // Creates the repository on first use; onDestroy closes it.
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
        }
        // Returns the stored settings, or null when first() finds none, which sends currency to
        // the default.
        return accountSettingsRepository!!.first()
    }

    override fun disposeCache() {
        // The lazy values recompute on their next read, by which time both storages below have
        // also dropped their caches, so the new values come from fresh configuration.
        resettableLazyManager.reset()
        appConfigStorage.disposeCache()
        menuConfigStorage.disposeCache()
    }
}
