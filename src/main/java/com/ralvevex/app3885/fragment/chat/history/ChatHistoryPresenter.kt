/*
 * Forwards a history request to the chat repository and routes its success or error callback back
 * to the view. It passes chat registration changes to the notification handler. Both collaborators
 * are read from the menu controller once, at construction.
 */
package com.ralvevex.app3885.fragment.chat.history

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.ChatRepository
import com.ralvevex.app3885.component.notification.NotificationHandler

internal class ChatHistoryPresenter(private val view: ChatHistoryContract.View, menuController: MenuController) :
        ChatHistoryContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        // The presenter's coroutineContext is passed so the repository request runs in that
        // context.
        chatRepository.getConversations(coroutineContext,
                { view.onConversationsReceived(it) },
                { errorId, errorMsg -> view.onConversationsError(errorId, errorMsg) })
    }

    override fun registerChat(chatId: String?) {
        // A null id is dropped instead of being passed on, and unregisterChat does the same.
        if (chatId != null) {
            notificationHandler.registerChat(chatId)
        }
    }

    override fun unregisterChat(chatId: String?) {
        if (chatId != null) {
            notificationHandler.unregisterChat(chatId)
        }
    }
}
