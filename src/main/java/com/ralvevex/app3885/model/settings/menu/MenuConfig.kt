package com.ralvevex.app3885.model.settings.menu

import android.graphics.Color
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
import com.google.gson.annotations.SerializedName

/**
 * The menu: its style, its sections, and the brand colours ("#RRGGBB"; the first is the brand
 * colour, the first two the gradient).
 */
data class MenuConfig(
        @SerializedName("menuType") val menuType: MenuType = MenuType.ESSENTIAL,
        @SerializedName("navigationItems") val navigationItems: List<NavigationItem> = emptyList(),
        @SerializedName("appColors") val appColors: List<String> = emptyList(),
        @SerializedName("isProfileAvailable") val isProfileAvailable: Boolean = false
) {
    fun parsedColor(): Int = Color.parseColor(appColors.firstOrNull() ?: DEFAULT_COLOR)

    fun gradient(): BrandGradient {
        val start = appColors.firstOrNull() ?: DEFAULT_COLOR
        return BrandGradient(start, appColors.getOrNull(1) ?: start)
    }

    private companion object {
        const val DEFAULT_COLOR = "#3F51B5"
    }
}
