/*
 * Own-file message variant that adds the sender's avatar: once the base bind has set the
 * background, name, status and listeners, it loads the owner's image into the avatar view, with a
 * placeholder.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleFileMessageViewHolder(root: View,
                                             menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)

        // Loaded on every bind because the same holder is reused for different messages.
        menuController.imageDownloader
                .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
    }
}
