/*
 * Declares Dagger providers that build one singleton repository per network API. Each provider
 * pairs its API interface with the TokenErrorHandler binding, and GalleryRepository alone also
 * takes SharedPreferences. Because every method is @Singleton, the component creates each
 * repository once, on first request, and hands the same instance to every injection site. Dagger
 * identifies each binding by its return type, not the method name. Adding a repository therefore
 * needs a new method returning a distinct type, or the graph fails to compile with a duplicate
 * binding.
 */
package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.AddonApi
import com.ralvevex.app3885.component.network.api.AppConfigApi
import com.ralvevex.app3885.component.network.api.BookingApi
import com.ralvevex.app3885.component.network.api.ChatApi
import com.ralvevex.app3885.component.network.api.EventApi
import com.ralvevex.app3885.component.network.api.FeedApi
import com.ralvevex.app3885.component.network.api.FeedbackApi
import com.ralvevex.app3885.component.network.api.FileApi
import com.ralvevex.app3885.component.network.api.GalleryApi
import com.ralvevex.app3885.component.network.api.MyAccountApi
import com.ralvevex.app3885.component.network.api.ShopApi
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
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {

    /**
     * The constructor arguments go API first, then handler, and the providers below follow the
     * same order.
     */
    @Provides
    @Singleton
    internal fun providesAddonRepository(api: AddonApi, tokenErrorHandler: TokenErrorHandler): AddonRepository {
        return AddonRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesFeedRepository(api: FeedApi, tokenErrorHandler: TokenErrorHandler): FeedRepository {
        return FeedRepository(api, tokenErrorHandler)
    }

    /**
     * Only this repository also receives SharedPreferences, taken from the binding the component
     * provides and passed as the third constructor argument.
     */
    @Provides
    @Singleton
    internal fun providesGalleryRepository(api: GalleryApi, tokenErrorHandler: TokenErrorHandler,
                                           sharedPreferences: SharedPreferences): GalleryRepository {
        return GalleryRepository(api, tokenErrorHandler, sharedPreferences)
    }

    @Provides
    @Singleton
    internal fun providesShopRepository(api: ShopApi, tokenErrorHandler: TokenErrorHandler): ShopRepository {
        return ShopRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesFileRepository(api: FileApi, tokenErrorHandler: TokenErrorHandler): FileRepository {
        return FileRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesBookingRepository(api: BookingApi, tokenErrorHandler: TokenErrorHandler): BookingRepository {
        return BookingRepository(api, tokenErrorHandler)
    }

    /**
     * Only the return type AppConfigRepository identifies this binding. Renaming the method does
     * not affect injection.
     */
    @Provides
    @Singleton
    internal fun providesAppConfigRepository(api: AppConfigApi, tokenErrorHandler: TokenErrorHandler): AppConfigRepository {
        return AppConfigRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesMyAccountRepository(api: MyAccountApi, tokenErrorHandler: TokenErrorHandler): MyAccountRepository {
        return MyAccountRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesEventRepository(api: EventApi, tokenErrorHandler: TokenErrorHandler): EventRepository {
        return EventRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesFeedbackRepository(api: FeedbackApi, tokenErrorHandler: TokenErrorHandler): FeedbackRepository {
        return FeedbackRepository(api, tokenErrorHandler)
    }

    /**
     * Like the other providers, this runs only when ChatRepository is first requested, not when
     * the component is built.
     */
    @Provides
    @Singleton
    internal fun providesChatRepository(api: ChatApi, tokenErrorHandler: TokenErrorHandler): ChatRepository {
        return ChatRepository(api, tokenErrorHandler)
    }

}
