/*
 * Provides one shared AppConfigStorage that keeps each piece of the app configuration as a JSON
 * string in SharedPreferences, each under its own key. Reads are lazy: each property parses its
 * key on first access and keeps the result until the ResettableLazyManager is reset. store()
 * writes every key from an AppConfig, passes the currencies to CurrenciesManager, and then resets
 * the caches so the next reads parse the new data. Most non-null properties fail on access until
 * store() has written their key, and isValid() checks two of those keys.
 */
package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.component.AppConfigStorage
import com.ralvevex.app3885.model.about.SocialLink
import com.ralvevex.app3885.model.about.TermsOfUse
import com.ralvevex.app3885.model.about.shopschedule.ShopSchedule
import com.ralvevex.app3885.model.settings.AppPopup
import com.ralvevex.app3885.model.settings.AppSettings
import com.ralvevex.app3885.model.settings.BookingConfig
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.settings.appbrand.AppBrand
import com.ralvevex.app3885.model.settings.appconfig.AppConfig
import com.ralvevex.app3885.model.settings.appstyle.AppStyle
import com.ralvevex.app3885.model.settings.appstyle.TimeFormat
import com.ralvevex.app3885.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app3885.model.tool.CurrenciesManager
import com.ralvevex.app3885.util.ListParameterizedType
import com.ralvevex.app3885.util.ResettableLazyManager
import com.ralvevex.app3885.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppConfigStorageModule {

    companion object {
        /**
         * These strings are the SharedPreferences keys, so renaming one leaves any data already
         * saved under the old key unread.
         */
        private const val SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF"
        private const val APP_BRAND_PREF = "APP_BRAND_PREF"
        private const val APP_STYLE_PREF = "APP_STYLE_PREF"
        private const val APP_SETTINGS_PREF = "APP_SETTINGS_PREF"
        private const val TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF"
        private const val TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF"
        private const val DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF"
        private const val APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF"
        private const val AUTH_POPUP_PREF = "AUTH_POPUP_PREF"
        private const val KRAMER_APP_PREF = "KRAMER_APP_PREF"
        private const val PRIVATE_APP_PREF = "PRIVATE_APP_PREF"
        private const val APP_POPUPS_PREF = "APP_POPUPS_PREF"
        private const val BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF"
        private const val SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF"
        private const val TIME_OFFSET_PREF = "TIME_OFFSET_PREF"
        private const val TIME_FORMAT_PREF = "TIME_FORMAT_PREF"
    }

    /**
     * Being a singleton means one instance, and so one cache, is shared by every consumer. A reset
     * from store() or disposeCache() is therefore seen by all of them.
     */
    @Provides
    @Singleton
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences,
                                         gson: Gson,
                                         currenciesManager: CurrenciesManager): AppConfigStorage {
        return object : AppConfigStorage {

            // Cached values are dropped on store() and disposeCache()
            private val resettableLazyManager = ResettableLazyManager()

            /**
             * restoreJsonObject returns null for a missing key or a stored JSON null, and the !!
             * then throws on first access. The same holds for every other property below that uses
             * !!.
             */
            override val termsOfUserFileName: String by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String::class.java)!!
            }

            /**
             * A null result from restoreJsonList leaves the fresh list empty, so this property and
             * the three list properties after it never throw on a missing key.
             */
            override val deliveryProviders: List<DeliveryProvider> by resettableLazy(resettableLazyManager) {
                val deliveryProviders = arrayListOf<DeliveryProvider>()
                restoreJsonList(DELIVERY_PROVIDERS_PREF, DeliveryProvider::class.java)?.let {
                    deliveryProviders.addAll(it)
                }
                deliveryProviders
            }

            override val appPopups: List<AppPopup> by resettableLazy(resettableLazyManager) {
                val appPopups = arrayListOf<AppPopup>()
                restoreJsonList(APP_POPUPS_PREF, AppPopup::class.java)?.let {
                    appPopups.addAll(it)
                }
                appPopups
            }

            override val socialLinks: List<SocialLink> by resettableLazy(resettableLazyManager) {
                val socialLinks = arrayListOf<SocialLink>()
                restoreJsonList(SOCIAL_LINKS_PREF, SocialLink::class.java)?.let {
                    socialLinks.addAll(it)
                }
                socialLinks
            }

            override val availableCurrencies: List<Currency> by resettableLazy(resettableLazyManager) {
                val currencies = arrayListOf<Currency>()
                restoreJsonList(APP_CURRENCIES_PREF, Currency::class.java)?.let {
                    currencies.addAll(it)
                }
                currencies
            }

            /**
             * This property is nullable and has no !!, so a missing schedule comes back as null
             * rather than throwing.
             */
            override val shopSchedule: ShopSchedule? by resettableLazy(resettableLazyManager) {
                restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule::class.java)
            }

            override val appBrand: AppBrand by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java)!!
            }

            override val appStyle: AppStyle by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_STYLE_PREF, AppStyle::class.java)!!
            }

            override val appSettings: AppSettings by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java)!!
            }

            override val termsOfUse: TermsOfUse by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse::class.java)!!
            }

            override val bookingConfig: BookingConfig by resettableLazy(resettableLazyManager) {
                restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig::class.java)!!
            }

            /**
             * A missing key or a stored null gives false. For example, when store() saved
             * isAuthPopupEnable as the JSON text false, it reads back as false.
             */
            override val isAuthPopupEnable: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(AUTH_POPUP_PREF, Boolean::class.java) ?: false
            }

            override val isKramerApp: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(KRAMER_APP_PREF, Boolean::class.java) ?: false
            }

            override val isPrivateApp: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(PRIVATE_APP_PREF, Boolean::class.java) ?: false
            }

            /**
             * This is the same timeOffsetInHours value that store() also embeds in the
             * ShopSchedule it saves.
             */
            override val timeOffset: Int by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TIME_OFFSET_PREF, Int::class.java)!!
            }

            override val timeFormat: TimeFormat by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TIME_FORMAT_PREF, TimeFormat::class.java)!!
            }

            /**
             * This reads SharedPreferences directly and skips the cache, so it reflects what is
             * stored now. Only the brand and settings keys are checked, so other properties with
             * !! can still fail when this returns true.
             */
            override fun isValid() = restoreJsonObject(APP_BRAND_PREF,
                    AppBrand::class.java) != null && restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java) != null

            /**
             * There are sixteen separate edit().apply() calls, so the keys are not written as one
             * unit. Because apply() updates the in-memory preferences at once, the reset at the
             * end makes the next property reads see the new values.
             */
            override fun store(appConfig: AppConfig) {
                // The schedule is built from two AppConfig fields rather than being stored as a
                // field of its own.
                storeJsonObject(
                        ShopSchedule(appConfig.timeOffsetInHours, appConfig.dailySchedules),
                        SHOP_SCHEDULE_PREF)
                storeJsonObject(appConfig.deliveryProviders, DELIVERY_PROVIDERS_PREF)
                storeJsonObject(appConfig.currencies, APP_CURRENCIES_PREF)
                storeJsonObject(appConfig.isAuthPopupEnable, AUTH_POPUP_PREF)
                storeJsonObject(appConfig.isKramerApp, KRAMER_APP_PREF)
                storeJsonObject(appConfig.isPrivate, PRIVATE_APP_PREF)
                storeJsonObject(appConfig.appPopups, APP_POPUPS_PREF)
                storeJsonObject(appConfig.brand, APP_BRAND_PREF)
                storeJsonObject(appConfig.appStyle, APP_STYLE_PREF)
                storeJsonObject(appConfig.settings, APP_SETTINGS_PREF)
                storeJsonObject(appConfig.termsOfUseFileName, TERMS_OF_USE_FILE_NAME_PREF)
                storeJsonObject(appConfig.termsOfUse, TERMS_OF_USE_PREF)
                storeJsonObject(appConfig.bookingConfig, BOOKING_CONFIG_PREF)
                storeJsonObject(appConfig.socialLinks, SOCIAL_LINKS_PREF)
                storeJsonObject(appConfig.timeOffsetInHours, TIME_OFFSET_PREF)
                storeJsonObject(appConfig.timeFormat, TIME_FORMAT_PREF)
                // The currencies go both to APP_CURRENCIES_PREF above and to CurrenciesManager.
                currenciesManager.store(appConfig.currencies)
                // The reset must come after all the writes. If it came earlier, a read made
                // between the reset and the last write could cache an old value again.
                resettableLazyManager.reset()
            }

            /**
             * This only drops the cached values and writes nothing, so the next access parses the
             * stored JSON again.
             */
            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            private fun storeJsonObject(
                    src: Any?,
                    key: String) {
                // A null src is serialized as the JSON text null, which restoreJsonObject later
                // turns back into a null.
                val gsonString = gson.toJson(src)
                sharedPreferences.edit().putString(key, gsonString).apply()
            }

            private fun <T> restoreJsonObject(
                    key: String,
                    classOfT: Class<T>): T? {
                // The null default makes a key that was never written parse to null instead of
                // failing.
                val jsonString = sharedPreferences.getString(key, null)
                return gson.fromJson(jsonString, classOfT)
            }

            private fun <T> restoreJsonList(
                    key: String,
                    classOfT: Class<T>): List<T>? {
                // classOfT is wrapped in a ListParameterizedType so that Gson gets the element
                // type for the list. A missing key falls back to the default given here rather
                // than to null.
                val jsonString = sharedPreferences.getString(key, "")
                return gson.fromJson(jsonString, ListParameterizedType(classOfT))
            }
        }
    }

}
