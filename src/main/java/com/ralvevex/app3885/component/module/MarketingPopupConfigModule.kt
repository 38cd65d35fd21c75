/*
 * Provides one MarketingPopupConfig per component, built on the shared SharedPreferences.
 */
package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.component.stat.MarketingPopupConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MarketingPopupConfigModule {
    /**
     * The same method name appears in LoginPopupConfigModule. This does not clash, because Dagger
     * keys each binding by its return type.
     */
    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): MarketingPopupConfig {
        return MarketingPopupConfig(sharedPreferences)
    }
}
