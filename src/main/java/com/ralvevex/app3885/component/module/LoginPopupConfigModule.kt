/*
 * Provides one LoginPopupConfig per component, built on the shared SharedPreferences.
 */
package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.component.stat.LoginPopupConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LoginPopupConfigModule {

    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): LoginPopupConfig {
        return LoginPopupConfig(sharedPreferences)
    }
}
