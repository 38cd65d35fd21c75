/*
 * Declares the store for the app configuration. store takes a whole AppConfig, and the properties
 * read parts of it back, such as settings, brand, style, schedule, currencies, delivery providers
 * and popups. disposeCache and isValid are left to the implementation, so callers should not
 * assume more about them than their signatures give.
 */
package com.ralvevex.app3885.component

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

interface AppConfigStorage {
    fun store(appConfig: AppConfig)
    fun disposeCache()
    val appSettings: AppSettings
    val appBrand: AppBrand
    val bookingConfig: BookingConfig
    val timeFormat: TimeFormat
    val termsOfUse: TermsOfUse
    val termsOfUserFileName: String
    val appStyle: AppStyle
    val socialLinks: List<SocialLink>
    val timeOffset: Int
    /**
     * Nullable, unlike the other properties, so every caller must handle the case where no
     * schedule is available.
     */
    val shopSchedule: ShopSchedule?
    val availableCurrencies: List<Currency>
    fun isValid(): Boolean
    val isPrivateApp: Boolean
    val isAuthPopupEnable: Boolean
    val isKramerApp: Boolean
    val deliveryProviders: List<DeliveryProvider>
    val appPopups: List<AppPopup>
}
