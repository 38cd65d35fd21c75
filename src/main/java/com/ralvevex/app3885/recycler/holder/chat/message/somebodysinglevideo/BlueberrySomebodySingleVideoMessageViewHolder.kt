/*
 * Blueberry variant of the incoming single-video row: it applies the image message background for
 * the given background type first, then delegates to the base bind, which loads the thumbnail and
 * sets listeners.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.util.setupImageMsgBackground

class BlueberrySomebodySingleVideoMessageViewHolder(
        root: View,
        menuController: MenuController
) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupImageMsgBackground(menuController, imageMessage, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
