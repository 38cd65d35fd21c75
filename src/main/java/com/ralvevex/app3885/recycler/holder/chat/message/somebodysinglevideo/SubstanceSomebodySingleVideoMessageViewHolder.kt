/*
 * Substance variant of the incoming single-video row: after the base bind loads content, it tints
 * the preview placeholder's background with the template's somebody-message colour, resolved
 * through the menu controller on each bind.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(
        root: View,
        menuController: MenuController
) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        videoContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
