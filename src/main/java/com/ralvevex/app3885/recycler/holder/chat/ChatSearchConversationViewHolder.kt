package com.ralvevex.app3885.recycler.holder.chat

import android.view.View
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.recycler.adapter.chat.ChatSearchAdapter

/**
 * A conversation found by the chat search; shown like a conversation of the history, a tap is
 * handed to the search screen.
 */
class ChatSearchConversationViewHolder(root: View,
                                       menuController: MenuController,
                                       private val listener: ChatSearchAdapter.OnSendMessageClickListener)
    : ChatHistoryViewHolder(root, menuController) {

    override fun onConversationClicked(model: ChatConversationModel) {
        listener.onOpenConversationClicked(model)
    }
}
