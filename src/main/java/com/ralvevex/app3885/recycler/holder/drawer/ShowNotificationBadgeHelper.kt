/*
 * Decides whether a drawer row shows an unread badge and, when it does, fills in its count and
 * colours.
 */
package com.ralvevex.app3885.recycler.holder.drawer

import com.ralvevex.app3885.model.DrawerItem
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.util.extension.android.isVisible
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.NotificationBadgeView

/**
 * The badge appears only for CHAT items with a positive counter, so a CHAT item with counter 3
 * gets count 3, while counter 0 or any other type hides it and skips the styling below; brandColor
 * receives the holder's backgroundColor.
 */
fun showNotificationBadgeIfNeed(item: DrawerItem,
                                brandColor: Int,
                                textColor: Int,
                                notificationBadgeView: NotificationBadgeView) {
    val counter = item.counter
    notificationBadgeView.setVisible(item.type == NavigationItem.MenuType.CHAT && counter > 0)
    if (notificationBadgeView.isVisible) {
        notificationBadgeView.setNotificationCount(counter)
        notificationBadgeView.setBadgeColor(brandColor)
        notificationBadgeView.setTextColor(textColor)
    }
}
