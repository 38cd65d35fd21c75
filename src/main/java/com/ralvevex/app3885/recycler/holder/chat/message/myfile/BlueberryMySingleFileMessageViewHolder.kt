/*
 * Own-file message variant that tints the bubble with the brand color and carries a swipe layout
 * with a remove button. After the base bind it recolors the container and turns swiping off. Its
 * listeners add a remove action on top of the base ones, reporting the model and the holder's
 * position.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.FrameLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleFileMessageViewHolder(root: View,
                                             menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)

        // Must follow super.bind so the brand tint applies to the background the base just set up.
        messageView.background.colorizeDrawable(menuController.brandColor)
        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when clicked, not at bind time, so it reflects the item's
            // current place in the list.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
