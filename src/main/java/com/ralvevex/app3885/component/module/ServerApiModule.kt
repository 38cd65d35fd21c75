/*
 * Exposes each Retrofit service interface as a singleton built from the shared Retrofit. Every API
 * therefore uses the same base URL, Gson converter, retrying coroutine call adapter and
 * intercepted OkHttpClient. Each provider just calls retrofit.create once per component for its
 * interface.
 */
package com.ralvevex.app3885.component.module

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
import com.ralvevex.app3885.component.network.api.RefreshTokenApi
import com.ralvevex.app3885.component.network.api.ShopApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class ServerApiModule {

    /**
     * retrofit.create returns a proxy for the interface. Its method annotations are parsed when
     * each method is first called, so a bad endpoint definition fails at that call rather than
     * here.
     */
    @Provides
    @Singleton
    internal fun providesFeedApi(retrofit: Retrofit): FeedApi {
        return retrofit.create(FeedApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesAddonApi(retrofit: Retrofit): AddonApi {
        return retrofit.create(AddonApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesAppConfigApi(retrofit: Retrofit): AppConfigApi {
        return retrofit.create(AppConfigApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesBookingApi(retrofit: Retrofit): BookingApi {
        return retrofit.create(BookingApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesChatApi(retrofit: Retrofit): ChatApi {
        return retrofit.create(ChatApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesEventApi(retrofit: Retrofit): EventApi {
        return retrofit.create(EventApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesFeedbackApi(retrofit: Retrofit): FeedbackApi {
        return retrofit.create(FeedbackApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesFileApi(retrofit: Retrofit): FileApi {
        return retrofit.create(FileApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesGalleryApi(retrofit: Retrofit): GalleryApi {
        return retrofit.create(GalleryApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesMyAccountApi(retrofit: Retrofit): MyAccountApi {
        return retrofit.create(MyAccountApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesShopApi(retrofit: Retrofit): ShopApi {
        return retrofit.create(ShopApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesRefreshTokenApi(retrofit: Retrofit): RefreshTokenApi {
        // This API goes through the same interceptors as the others. A refresh request therefore
        // also carries the current bearer token whenever one is stored.
        return retrofit.create(RefreshTokenApi::class.java)
    }
}
