package com.ralvevex.app3885.model.settings

import com.google.gson.annotations.SerializedName

/**
 * One section of the app's menu: its kind, the title the admin gave it and its id.
 */
data class NavigationItem(
        @SerializedName("type") val type: MenuType,
        @SerializedName("name") val name: String,
        @SerializedName("itemId") val itemId: Int
) {
    /**
     * The ordinal indexes the drawer icon arrays, so the order is fixed.
     */
    enum class MenuType {
        FEED, SHOP, MY_ACCOUNT, ABOUT, GALLERY, CHAT, MY_SETTINGS, BOOKING, EVENTS, ADDONS, TOURS
    }
}
