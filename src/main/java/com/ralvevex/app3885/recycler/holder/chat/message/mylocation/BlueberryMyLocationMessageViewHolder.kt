/*
 * Extends the base location holder with a map preview and a remove button. bind runs the shared
 * steps first, then tints the container and loads a map image built from the message location.
 * setListeners adds the remove handler after the base handlers.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.util.getGoogleMapLink
import com.ralvevex.app3885.util.extension.android.colorizeDrawable

class BlueberryMyLocationMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)
    private val removeMessageBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Runs after super.bind, so the tint is applied to the background that
        // setupMessageBackground left on the container.
        messageContainer.background.colorizeDrawable(menuController.brandColor)
        // Without a location the null link shows the placeholder and cancels a pending map load.
        menuController.imageDownloader.downloadSimpleImage(
            model.location?.let { getGoogleMapLink(it) },
            R.drawable.image_placeholder,
            mapIv
        )
    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the button is tapped, not when the row is bound, so the
            // index reflects any later inserts or removals in the list.
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}
