/*
 * Supplies a singleton MenuConfigStorage that keeps the menu configuration and its navigation
 * items as Gson JSON strings in SharedPreferences, under two separate keys. Reads go through two
 * resettable lazy properties that parse once and then cache. store writes both keys and then
 * resets the shared manager. disposeCache only resets it. After either call, the next property
 * access parses afresh from preferences.
 */
package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.settings.menu.MenuConfig
import com.ralvevex.app3885.util.ListParameterizedType
import com.ralvevex.app3885.util.ResettableLazyManager
import com.ralvevex.app3885.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MenuConfigStorageModule {

    @Provides
    @Singleton
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences,
                                          gson: Gson): MenuConfigStorage {
        return object: MenuConfigStorage {
            /**
             * One manager is shared by both lazy properties, so a single reset drops both cached
             * values together.
             */
            private val resettableLazyManager = ResettableLazyManager()

            /**
             * Parsed on first access and kept until reset. The !! throws when no config has been
             * stored, so callers check isValid first.
             */
            override val menuConfig: MenuConfig by resettableLazy(resettableLazyManager) {
                restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java)!!
            }

            /**
             * Copies the parsed list into a fresh ArrayList, which stays cached until the next
             * reset.
             */
            override val navigationItems: List<NavigationItem> by resettableLazy(resettableLazyManager) {
                ArrayList<NavigationItem>().apply {
                    addAll(restoreJsonList(NAVIGATION_ITEMS_PREF, NavigationItem::class.java))
                }
            }

            /**
             * Reads the config straight from preferences rather than through menuConfig, so a
             * missing entry yields false instead of the !! exception.
             */
            override fun isValid(): Boolean {
                return restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java) != null &&
                        navigationItems.isNotEmpty()
            }

            /**
             * The navigation items are written under their own key as well as inside the config.
             * apply() updates the in-memory preferences at once and writes to disk in the
             * background. The reset comes last, so the next read parses the values just written.
             */
            override fun store(menuConfig: MenuConfig) {
                storeJsonObject(menuConfig, MENU_CONFIG_PREF)
                storeJsonObject(menuConfig.navigationItems, NAVIGATION_ITEMS_PREF)
                resettableLazyManager.reset()
            }

            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            /**
             * Throws NoSuchElementException when no item has the type. findNavigationItemId is the
             * variant that returns null instead.
             */
            override fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String {
                return navigationItems.first { navItem -> navItem.type == type }.name
            }

            override fun findNavigationItemTitleById(itemId: Int): String {
                return navigationItems.first { navItem -> navItem.itemId == itemId }.name
            }

            override fun findNavigationItemId(type: NavigationItem.MenuType): Int? {
                return navigationItems.firstOrNull { navItem -> navItem.type == type }?.itemId
            }

            private fun storeJsonObject(src: Any?, key: String) {
                val jsonValue = gson.toJson(src)
                sharedPreferences.edit().putString(key, jsonValue).apply()
            }

            /**
             * Gson returns null for a null string, so an absent key gives null here.
             */
            private fun <T> restoreJsonObject(key: String, classOfT: Class<T>): T? {
                val objectString = sharedPreferences.getString(key, null)
                return gson.fromJson<T>(objectString, classOfT)
            }

            private fun <T> restoreJsonList(key: String, classOfT: Class<T>): List<T> {
                // An absent key falls back to an empty string, whereas restoreJsonObject passes
                // null.
                val listString = sharedPreferences.getString(key, "")
                return gson.fromJson<List<T>>(listString, ListParameterizedType(classOfT))
            }
        }
    }

    private companion object {
        const val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
        const val NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF"
    }

}
