package com.ralvevex.app3885.recycler.holder.chat.message.somebodyfile

import android.view.View
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage

/**
 * Blueberry variant: the bubble is white, so the file name takes the brand colour.
 */
class BlueberrySomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        fileNameTv.setTextColor(menuController.brandColor)
    }
}
