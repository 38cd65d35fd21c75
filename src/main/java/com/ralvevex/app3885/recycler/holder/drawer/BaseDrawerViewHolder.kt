/*
 * Base row for navigation drawer lists: bind writes the item's title, shows or hides the chat
 * badge and sends row taps to the item's own listener, while each subclass picks the two colours
 * used for the badge.
 */
package com.ralvevex.app3885.recycler.holder.drawer

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.DrawerItem
import com.ralvevex.app3885.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(itemView: View,
                                    protected val brandColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val drawerItemView: TextView = itemView.findViewById(R.id.item_text)
    private val notificationBadgeView: NotificationBadgeView =
            itemView.findViewById(R.id.notification_badge_view)

    abstract val backgroundColor: Int
    abstract val textColor: Int

    /**
     * Subclasses must call through, and the click listener is reassigned on every bind, so a
     * recycled row never runs the previous item's action.
     */
    @CallSuper
    open fun bind(drawerItem: DrawerItem) {
        showNotificationBadgeIfNeed(drawerItem, backgroundColor, textColor, notificationBadgeView)
        drawerItemView.text = drawerItem.title
        itemView.setOnClickListener { drawerItem.onClickedListener.run() }
    }
}
