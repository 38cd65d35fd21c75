package com.ralvevex.app3885.model.settings.appconfig

import com.ralvevex.app3885.model.about.DailySchedule
import com.ralvevex.app3885.model.about.SocialLink
import com.ralvevex.app3885.model.about.TermsOfUse
import com.ralvevex.app3885.model.settings.AppPopup
import com.ralvevex.app3885.model.settings.AppSettings
import com.ralvevex.app3885.model.settings.BookingConfig
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.settings.appbrand.AppBrand
import com.ralvevex.app3885.model.settings.appstyle.AppStyle
import com.ralvevex.app3885.model.settings.appstyle.TimeFormat
import com.ralvevex.app3885.model.settings.deliveryprovider.DeliveryProvider
import com.google.gson.annotations.SerializedName

/**
 * Everything the backend configures for one app (Application/AppConfigV2/{appId}).
 */
data class AppConfig(
        @SerializedName("brand") val brand: AppBrand? = null,
        @SerializedName("appStyle") val appStyle: AppStyle? = null,
        @SerializedName("settings") val settings: AppSettings? = null,
        @SerializedName("bookingConfig") val bookingConfig: BookingConfig = BookingConfig(),
        @SerializedName("currencies") val currencies: List<Currency> = emptyList(),
        @SerializedName("deliveryProviders") val deliveryProviders: List<DeliveryProvider> = emptyList(),
        @SerializedName("dailySchedules") val dailySchedules: List<DailySchedule> = emptyList(),
        @SerializedName("timeOffsetInHours") val timeOffsetInHours: Int = 0,
        @SerializedName("timeFormat") val timeFormat: TimeFormat = TimeFormat.H24,
        @SerializedName("socialLinks") val socialLinks: List<SocialLink> = emptyList(),
        @SerializedName("termsOfUse") val termsOfUse: TermsOfUse = TermsOfUse(),
        @SerializedName("termsOfUseFileName") val termsOfUseFileName: String = "",
        @SerializedName("appPopups") val appPopups: List<AppPopup> = emptyList(),
        @SerializedName("isAuthPopupEnable") val isAuthPopupEnable: Boolean = false,
        @SerializedName("isKramerApp") val isKramerApp: Boolean = false,
        @SerializedName("isPrivate") val isPrivate: Boolean = false
)
