/*
 * Binds the shared image row, then tints this theme's enclosing image container with the same
 * color the audio holders use for their bubble.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleImageMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    /**
     * The row layout must contain this id. Because the field is non-null, a failed lookup throws
     * when the holder is created.
     */
    private val containerImageMessage: View = root.findViewById(R.id.container_image_message)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        containerImageMessage.background.colorizeDrawable(
            menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }

}
