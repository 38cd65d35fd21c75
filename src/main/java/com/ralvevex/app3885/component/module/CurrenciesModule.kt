/*
 * Provides one CurrenciesManager per component, built on the same SharedPreferences that the other
 * storage modules use.
 */
package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.model.tool.CurrenciesManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class CurrenciesModule {

    @Provides
    @Singleton
    internal fun provideCurrenciesManager(sharedPreferences: SharedPreferences): CurrenciesManager {
        return CurrenciesManager(sharedPreferences)
    }
}
