/*
 * Extends the base text holder with the sender's avatar and a per-row edit button that follows
 * selection. The edit button's visibility mirrors the isSelected flag passed to bind and also
 * serves as the selection state. selectMessage reads that visibility to decide whether a tap
 * selects this row or clears the selection, and it reports the result through the callback.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.util.extension.android.isVisible
import com.ralvevex.app3885.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogoIv: ImageView = root.findViewById(R.id.user_logo)
    private val editMessageBtn: SubstanceMenuView = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, model.owner.imageName,
            R.drawable.placeholder_user_image)
        // For example, a row bound with isSelected true shows the button, so the next tap on the
        // row reports NO_POSITION.
        editMessageBtn.isVisible = isSelected
        editMessageBtn.setText(R.string.EDIT)
        editMessageBtn.setIcon(R.drawable.ic_edit_substance)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // Both the text view and the root get the handler, because a text view with its own click
        // listener handles taps itself and does not pass them to the root.
        messageTv.setOnClickListener { selectMessage() }
        root.setOnClickListener { selectMessage() }
        editMessageBtn.setOnClickListener {
            // The button is hidden at once, before the edit callback runs, instead of waiting for
            // the next rebind.
            editMessageBtn.isVisible = false
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    // Tapping an already selected message clears the selection
    private fun selectMessage() {
        val selectedPosition = if (editMessageBtn.isVisible) {
            RecyclerView.NO_POSITION
        } else {
            adapterPosition
        }
        onMessageItemClicked.selectMessage(selectedPosition)
    }
}
