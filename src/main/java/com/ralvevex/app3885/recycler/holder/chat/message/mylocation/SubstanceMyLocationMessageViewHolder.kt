/*
 * Extends the base location holder with the sender's avatar and a brand-tinted location icon, both
 * set after the shared bind steps.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.util.extension.android.colorizeDrawable

class SubstanceMyLocationMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Loads the owner's image by its imageName into the avatar view, passing a user
        // placeholder drawable.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
            R.drawable.placeholder_user_image)
        // Tints the icon's current drawable with the brand color on every bind.
        locationIcon.drawable.colorizeDrawable(menuController.brandColor)
    }
}
