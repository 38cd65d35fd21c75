/*
 * Blueberry variant of the outgoing video row. It adds a swipe layout, which is disabled on every
 * bind, and a remove button. It also styles the image background from the background type, which
 * the base bind accepts but does not use.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) :
        BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // Reset on each bind, so a recycled row ends up with swipe off whatever state it had
        // before.
        swipeLayout.setSwipeEnabled(false)
        // Runs after super.bind, so it styles the image view once the thumbnail has been set or
        // cleared.
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        removeBtn.setOnClickListener {
            // remove button
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
