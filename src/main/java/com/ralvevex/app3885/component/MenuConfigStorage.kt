package com.ralvevex.app3885.component

import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.settings.menu.MenuConfig

interface MenuConfigStorage {
    fun store(menuConfig: MenuConfig)
    fun disposeCache()
    fun getMenuConfig(): MenuConfig
    fun isValid(): Boolean
    fun getNavigationItems(): List<NavigationItem>
    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String
    /**
     * Nullable: null means no navigation item of this type is configured.
     */
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?
    fun findNavigationItemTitleById(itemId: Int): String
}
