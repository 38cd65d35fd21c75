package com.ralvevex.app3885.recycler.holder.chat.message.somebodyfile

import android.graphics.Color
import android.view.View
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage

/**
 * Substance variant: the bubble takes the brand colour, so the file name is white.
 */
class SubstanceSomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        fileNameTv.setTextColor(Color.WHITE)
    }
}
