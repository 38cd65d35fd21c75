/*
 * Pairs the chat history view, which also handles swipe-to-refresh and drawer options, with a
 * presenter that loads conversations and registers or unregisters a chat by id.
 */
package com.ralvevex.app3885.fragment.chat.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel

interface ChatHistoryContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onConversationsReceived(conversations: List<ChatConversationModel>)
        /**
         * Both arguments are nullable, so an error may carry only an id, only a message, or
         * neither.
         */
        fun onConversationsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestChatHistory()
        abstract fun registerChat(chatId: String?)
        abstract fun unregisterChat(chatId: String?)
    }
}
