/*
 * After the base bind, downloads a map image from the link built from the message's location, with
 * a placeholder image.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.util.getGoogleMapLink

/**
 * Blueberry variant: shows a map picture of the location above its address.
 */
class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val mapIv: ImageView = root.findViewById(R.id.somebody_location_msg_map)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // A message without a location passes a null link together with the placeholder.
        menuController.imageDownloader.downloadSimpleImage(model.location?.let { getGoogleMapLink(it) }, R.drawable.image_placeholder, mapIv)
    }
}
