/*
 * Declares the store for a MenuConfig, with lookups of navigation items by menu type or by id.
 * Only findNavigationItemId has a nullable result, so the title lookups always return a String to
 * their callers.
 */
package com.ralvevex.app3885.component

import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.settings.menu.MenuConfig

interface MenuConfigStorage {
    fun store(menuConfig: MenuConfig)
    fun disposeCache()
    val menuConfig: MenuConfig
    fun isValid(): Boolean
    val navigationItems: List<NavigationItem>
    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?
    fun findNavigationItemTitleById(itemId: Int): String
}
