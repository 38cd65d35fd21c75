/*
 * Renders MyNotificationModel entries as rows inflated from item_my_notification, each bound by a
 * ProfileNotificationViewHolder that is given the MenuController. The adapter keeps its own list,
 * which setNotification swaps out whole before telling RecyclerView to rebind everything.
 */
package com.ralvevex.app3885.recycler.adapter.notification

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app3885.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class ProfileNotificationAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileNotificationViewHolder>() {
    private val notifications = mutableListOf<MyNotificationModel>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileNotificationViewHolder {
        return ProfileNotificationViewHolder(parent.inflate(R.layout.item_my_notification), menuController)
    }

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun getItemCount() = notifications.size

    /**
     * The elements are copied into the adapter's own list, so later changes to modelList do not
     * show until this is called again; an empty list clears the screen.
     */
    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }
}
