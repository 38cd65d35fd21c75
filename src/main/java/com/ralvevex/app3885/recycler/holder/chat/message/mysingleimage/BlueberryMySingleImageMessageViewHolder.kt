/*
 * Blueberry-theme version of the own-image row. After the shared binding it styles the image
 * itself as the message background, since the row has no separate container view, and turns off
 * swiping. It also wires a remove button on top of the base listeners.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mysingleimage

import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.util.setupImageMsgBackground
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleImageMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.render_message_container)
    private val removeMessageBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // Runs after super.bind, which has already set the image content.
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)

        swipeLayout.setSwipeEnabled(false) // for Blueberry this functionality is not supported now
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        // adapterPosition is read at tap time, so it reflects the row's current place in the list
        // rather than where it was at bind time.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(model, adapterPosition) }
    }
}
