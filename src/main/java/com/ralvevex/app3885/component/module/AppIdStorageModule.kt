/*
 * Dagger module that provides a singleton AppIdStorage keeping an Int app id in SharedPreferences,
 * with a built-in fallback.
 */
package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.AppIdStorage
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppIdStorageModule {

    companion object {
        private const val APP_ID_PREF = "com.ralvevex.app3885::APP_ID_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences): AppIdStorage {

        return object : AppIdStorage {
            /**
             * Returns the stored id if the key exists, otherwise 3885. Because of the contains
             * check, the getInt default is only reached on the stored branch, where it is not
             * used.
             */
            override fun getAppId(): Int {
                if (sharedPreferences.contains(APP_ID_PREF)) {
                    return sharedPreferences.getInt(APP_ID_PREF, 3885)
                }
                return 3885
            }

            override fun isStored(): Boolean {
                return sharedPreferences.contains(APP_ID_PREF)
            }

            /**
             * After this, isStored is true and getAppId returns appId instead of the fallback.
             */
            override fun store(appId: Int) {
                sharedPreferences.edit().putInt(APP_ID_PREF, appId).apply()
            }
        }
    }
}
