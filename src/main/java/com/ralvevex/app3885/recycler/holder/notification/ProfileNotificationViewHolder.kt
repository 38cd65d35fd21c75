/*
 * Shows one notification row: an avatar, the acting user's full name, the action text and the
 * action time written relative to now. Views are looked up once at construction, and bind then
 * either loads an avatar or sets a fixed placeholder before filling the three texts.
 */
package com.ralvevex.app3885.recycler.holder.notification

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app3885.model.account.mynotoficationmodel.fullName
import com.ralvevex.app3885.util.getRelativeTime

import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(root) {

    private val userAvatarView = root.findViewById<CircleImageView>(R.id.profile_user_avatar)
    private val userFullNameView = root.findViewById<TextView>(R.id.profile_user_full_name)
    private val actionDescriptionView = root.findViewById<TextView>(R.id.profile_action_description)
    private val actionTimeView = root.findViewById<TextView>(R.id.profile_action_time)

    fun bind(model: MyNotificationModel) {
        with(model) {
            // A null or empty avatar name takes the else branch, so a reused row is reset to the
            // user placeholder rather than keeping the previous picture; otherwise the menu
            // controller's image downloader loads it, with image_placeholder passed as its
            // placeholder.
            if (!userAvatarName.isNullOrEmpty()) {
                val imageDownloader = menuController.imageDownloader
                // The !! is backed by the isNullOrEmpty check above.
                imageDownloader.downloadArtyGeekImage(userAvatarView, userAvatarName!!, R.drawable.image_placeholder)
            } else {
                userAvatarView.setImageResource(R.drawable.placeholder_user_image)
            }
            userFullNameView.text = fullName()
            actionDescriptionView.text = action
            actionTimeView.text = getRelativeTime(actionTime)
        }
    }
}
