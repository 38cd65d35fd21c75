/*
 * Runs chat searches through the chat repository and forwards their results to the view.
 * Conversation searches are debounced: each call removes any still-pending request and schedules a
 * new one 300 ms later on a Handler, so only the last call in a quick burst reaches the
 * repository. New-user searches go straight to the repository with no delay. Both error paths hide
 * loading before reporting the error.
 */
package com.ralvevex.app3885.fragment.chat.search

import android.os.Handler
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.ChatRepository
import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View, menuController: MenuController)
    : ChatSearchContract.Presenter() {

    private val chatRepository = menuController.chatRepository
    /**
     * Holds the most recently scheduled conversation search, so the next call can remove it from
     * the handler queue.
     */
    private var currentCallRunnable: Runnable? = null
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter.
     */
    private val callHandler = Handler()

    companion object {
        private const val DELAY_MILLIS = 300
    }

    /**
     * Example: calls at 0 ms and 200 ms leave only the second runnable queued, and it runs at 500
     * ms.
     */
    override fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        stopPreviousRunnable()
        initNewRequestRunnable(query, conversationId, count, isPagination)
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    override fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        performSearchUsers(query, clientId, count, isPagination)
    }

    private fun stopPreviousRunnable() {
        // removeCallbacks only drops a runnable that has not run yet; a request already handed to
        // the repository is not cancelled.
        currentCallRunnable?.let { callHandler.removeCallbacks(it) }
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        currentCallRunnable = Runnable {
            performSearchConversation(query, conversationId, count, isPagination)
        }
    }

    private fun performSearchUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchUsers $isPagination")
        chatRepository.getChatSearchNewUser(query, clientId, count,
            coroutineContext,
            { result ->
                view.hideLoading()
                view.onSearchNewUserSuccess(result, isPagination)
            },
            { errorId, errorMsg ->
                view.hideLoading()
                view.onSearchNewUserError(errorId, errorMsg)
            })
    }

    private fun performSearchConversation(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchConversation $isPagination")
        chatRepository.getChatSearchResult(query, conversationId, count,
            coroutineContext,
            { result ->
                view.onSearchConversationSuccess(result, isPagination)
            },
            { errorId, errorMsg ->
                view.hideLoading()
                view.onSearchConversationError(errorId, errorMsg)
            })
    }

}
