/*
 * Declares one shared access point for app-wide dependencies: preferences and ID storage, branding
 * and currency values, screen templates, network repositories, account and cart managers, and
 * popup and unread-message configs. Apart from disposeCache, every member is a read-only property,
 * so an implementation may either hold each object or build it when it is read. Screens that hold
 * a BaseContract can reach any of these without creating them themselves.
 */
package com.ralvevex.app3885.activity.base

import android.content.SharedPreferences
import com.ralvevex.app3885.AppIdStorage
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
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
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

interface BaseContract {
    /**
     * disposeCache is the only function in the contract; everything else is a val.
     */
    fun disposeCache()
    val notificationHandler: NotificationHandler
    val appIdStorage: AppIdStorage
    val sharedPreferences: SharedPreferences
    /**
     * A plain Int ID is exposed alongside appIdStorage, which is the storage object of its own
     * type.
     */
    val appId: Int
    val brandGradient: BrandGradient
    val mainTemplate: AbstractMainTemplate
    val menuTemplate: AbstractMenuTemplate
    /**
     * One Int colour value sits beside brandColors, which holds its colours as strings.
     */
    val brandColor: Int
    val brandColors: List<String>
    val loginTemplate: AbstractLoginTemplate
    val currenciesManager: CurrenciesManager
    val appConfigRepository: AppConfigRepository
    val privateLoginTemplate: AbstractPrivateLoginTemplate
    val accountManager: AccountManager
    /**
     * Nullable, so callers must handle a missing value before using it.
     */
    val loggedUserId: Int?
    val feedRepository: FeedRepository
    /**
     * Two separate properties of the same AbstractFeedTemplate type, one for the general feed and
     * one for the profile feed.
     */
    val feedTemplate: AbstractFeedTemplate
    val profileFeedTemplate: AbstractFeedTemplate
    val galleryRepository: GalleryRepository
    val galleryTemplate: AbstractGalleryTemplate
    val fileRepository: FileRepository
    val eventRepository: EventRepository
    val appConfigStorage: AppConfigStorage
    val unreadMessagesConfig: UnreadMessagesConfig
    val myAccountRepository: MyAccountRepository
    val addonRepository: AddonRepository
    val menuConfigStorage: MenuConfigStorage
    val feedbackRepository: FeedbackRepository
    val marketingPopupConfig: MarketingPopupConfig
    val imageDownloader: ImageDownloader
    val shopRepository: ShopRepository
    val likeStorage: LikesConterSharePrefStorage
    val chatRepository: ChatRepository
    val bookingRepository: BookingRepository
    val loginPopupConfig: LoginPopupConfig
    val currency: Currency
    val shopTemplate: AbstractShopTemplate
    val productCartManager: ProductCartManager
    val bookingTemplate: AbstractBookingTemplate
}
