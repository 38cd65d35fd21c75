/*
 * Presenter for the menu host that picks the app language, unregisters the device token and
 * persists the shopping cart. Its collaborators are taken from the view once at construction,
 * while the Realm repositories are created lazily on first use and handed to addCloseable.
 */
package com.ralvevex.app3885.activity.menu

import android.annotation.SuppressLint
import android.content.Context

import com.ralvevex.app3885.AppIdStorage
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.AppConfigStorage
import com.ralvevex.app3885.component.network.repository.AppConfigRepository
import com.ralvevex.app3885.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app3885.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app3885.model.account.AccountSettings
import com.ralvevex.app3885.model.push.UnregisterDeviceModel
import com.ralvevex.app3885.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app3885.model.tool.ProductCartManager
import com.ralvevex.app3885.util.getDeviceId

import java.util.Locale

class MenuPresenter(view: MenuContract.View) : MenuContract.Presenter() {

    private val appConfigRepository: AppConfigRepository = view.appConfigRepository
    private val accountManager: AccountManager = view.accountManager
    private val myCartManager: ProductCartManager = view.productCartManager
    private val appIdStorage: AppIdStorage = view.appIdStorage
    private val appConfigStorage: AppConfigStorage = view.appConfigStorage
    private var accountSettingsRepository: AccountSettingsRepository? = null
    private var myCartRealmRepository: ProductCartRealmRepository? = null

    /**
     * Locale switching is allowed only while appIdStorage has nothing stored.
     */
    override val canChangeAppLocale: Boolean
        get() = !appIdStorage.isStored

    /**
     * Resolves the language in priority order: the stored account's setting, then account settings
     * saved in Realm, then English when the app-config flag is set, then the device default. The
     * Realm lookup runs even when an account exists. For example, with no account, no saved
     * settings, the flag false and a German device locale, it returns de.
     */
    private val languageCode: String
        get() {
            val accountSettingsFromRealm = requestGetAccountSettingsFromRealm()
            when {
                accountManager.isAccountExist -> return accountManager.restoreAccount()?.accountSettings?.language?.languageShortName
                ?: Locale.ENGLISH.language
                accountSettingsFromRealm != null -> return accountSettingsFromRealm.language?.languageShortName
                ?: Locale.ENGLISH.language
                appConfigStorage.isKramerApp -> return Locale.ENGLISH.language
            }
            return Locale.getDefault().language
        }

    @SuppressLint("ObsoleteSdkInt")
    override fun setAppLocale(baseContext: Context) {
        // Applies the locale both as the JVM default and to the base context's resources;
        // updateConfiguration changes the existing Resources so strings loaded afterwards use the
        // new language.
        val locale = Locale(languageCode)
        val resources = baseContext.resources
        val configuration = resources.configuration
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        baseContext.applicationContext.createConfigurationContext(configuration)
        baseContext.createConfigurationContext(configuration)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
            addCloseable(accountSettingsRepository!!)
        }

        // The result is nullable; on null, languageCode falls through to its next rule.
        return accountSettingsRepository!!.first()
    }

    override fun requestUnregisterDeviceToken(context: Context) {
        val deviceId = getDeviceId(context)
        val unregisterDeviceModel = UnregisterDeviceModel(deviceId)
        // Both the success and the failure callback log the user out locally, so logout proceeds
        // whatever the server answers.
        appConfigRepository.unRegisterDevice(unregisterDeviceModel, coroutineContext,
                { LoggedUserSessionHelper.logOutUser(accountManager) },
                { _ , _-> LoggedUserSessionHelper.logOutUser(accountManager)})
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository()
            addCloseable(myCartRealmRepository!!)
        }
        // Wraps the in-memory cart in a storage model so restoreCart can read it back.
        val productCart = ProductCartStorageModel()
        productCart.productModels = myCartManager.cart()
        myCartRealmRepository?.add(productCart)
    }

    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository()
            addCloseable(myCartRealmRepository!!)
        }
        val cart = myCartRealmRepository?.first()
        // When nothing is stored the current in-memory cart is left unchanged.
        cart?.let { myCartManager.setCart(it.productModels) }
    }
}
