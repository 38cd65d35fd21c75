/*
 * Dagger component that builds the object graph from the listed modules. The inject methods fill
 * the @Inject members of objects that Android or other code creates itself, such as the activity,
 * services and the exception type. The provision methods let code outside those targets fetch
 * repositories and the notification handler straight from the graph. Every @Singleton binding is
 * created once per Injector instance, so all injection targets share those objects.
 */
package com.ralvevex.app3885.component

import com.ralvevex.app3885.UserLocationService
import com.ralvevex.app3885.activity.base.BaseActivity
import com.ralvevex.app3885.component.module.AccountManagerModule
import com.ralvevex.app3885.component.module.AppConfigStorageModule
import com.ralvevex.app3885.component.module.AppIdStorageModule
import com.ralvevex.app3885.component.module.AppModule
import com.ralvevex.app3885.component.module.CurrenciesModule
import com.ralvevex.app3885.component.module.GalleryLastPageStorageModule
import com.ralvevex.app3885.component.module.LoginPopupConfigModule
import com.ralvevex.app3885.component.module.MarketingPopupConfigModule
import com.ralvevex.app3885.component.module.MenuConfigStorageModule
import com.ralvevex.app3885.component.module.NotificationHandlerModule
import com.ralvevex.app3885.component.module.ProductCartManagerModule
import com.ralvevex.app3885.component.module.RepositoryModule
import com.ralvevex.app3885.component.module.RestModule
import com.ralvevex.app3885.component.module.ServerApiModule
import com.ralvevex.app3885.component.module.SharedPreferencesModule
import com.ralvevex.app3885.component.module.TokenErrorHandlerModule
import com.ralvevex.app3885.component.module.UnreadChatNotificationModule
import com.ralvevex.app3885.component.network.RetrofitException
import com.ralvevex.app3885.component.network.repository.AppConfigRepository
import com.ralvevex.app3885.component.network.repository.FileRepository
import com.ralvevex.app3885.component.network.repository.MyAccountRepository
import com.ralvevex.app3885.component.notification.NotificationHandler
import com.ralvevex.app3885.push.fcm.FirebaseNotificationService
import com.ralvevex.app3885.service.ChatService
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [(AccountManagerModule::class),
    (MarketingPopupConfigModule::class),
    (AppModule::class),
    (LoginPopupConfigModule::class),
    (UnreadChatNotificationModule::class),
    (AppConfigStorageModule::class),
    (MenuConfigStorageModule::class),
    (RepositoryModule::class),
    (TokenErrorHandlerModule::class),
    (RestModule::class),
    (ServerApiModule::class),
    (SharedPreferencesModule::class),
    (ProductCartManagerModule::class),
    (CurrenciesModule::class),
    (NotificationHandlerModule::class),
    (AppIdStorageModule::class),
    (GalleryLastPageStorageModule::class)])
interface Injector {

    fun inject(firebaseNotificationService: FirebaseNotificationService)

    fun inject(retrofitException: RetrofitException)

    fun inject(userLocationService: UserLocationService)

    fun inject(baseActivity: BaseActivity)

    fun inject(chatService: ChatService)

    /**
     * Provision methods return the graph's bindings on demand. Any singleton binding is the same
     * instance that the injected objects receive.
     */
    fun appConfigRepository(): AppConfigRepository
    fun myAccountRepository(): MyAccountRepository
    fun fileRepository(): FileRepository

    fun notificationHandler(): NotificationHandler
}
