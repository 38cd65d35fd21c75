/*
 * Wires the singleton NotificationHandler by handing it the context, account manager, menu and app
 * config storages, Gson and the unread-messages config. Dagger supplies each argument from other
 * bindings in the graph.
 */
package com.ralvevex.app3885.component.module

import android.content.Context
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.AppConfigStorage
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.component.notification.NotificationHandler
import com.ralvevex.app3885.component.stat.UnreadMessagesConfig
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationHandlerModule {

    @Provides
    @Singleton
    internal fun provideNotificationHandler(context: Context,
                                            accountManager: AccountManager,
                                            menuConfigStorage: MenuConfigStorage,
                                            appConfigStorage: AppConfigStorage,
                                            gson: Gson,
                                            unreadMessagesConfig: UnreadMessagesConfig): NotificationHandler {
        // Arguments are passed positionally, so this order must match the NotificationHandler
        // constructor signature.
        return NotificationHandler(context, accountManager,
                menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig)
    }
}
