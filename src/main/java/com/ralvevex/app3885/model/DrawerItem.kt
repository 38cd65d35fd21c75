package com.ralvevex.app3885.model

import androidx.annotation.DrawableRes
import com.ralvevex.app3885.model.settings.NavigationItem

/**
 * A row of the navigation drawer; type is null for rows that are no navigation item.
 */
data class DrawerItem(
        @DrawableRes val iconId: Int?,
        val title: String,
        val type: NavigationItem.MenuType?,
        val itemId: Int,
        var counter: Int,
        val onClickRunnable: Runnable
) {
    val onClickedListener: Runnable
        get() = onClickRunnable
}
