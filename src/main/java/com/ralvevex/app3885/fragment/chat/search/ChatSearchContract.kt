/*
 * Defines the contract between the chat search screen and its presenter. The presenter runs
 * conversation searches and new-user searches. It reports each result or failure back through the
 * matching View callback, together with whether the request was a pagination load.
 */
package com.ralvevex.app3885.fragment.chat.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.BasePaginationListView
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app3885.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {
    /**
     * Besides the result callbacks, the view also acts as the refresh listener, the search
     * adapter's send-message click listener and the drawer option handler.
     */
    interface View : BasePaginationListView, SwipeRefreshLayout.OnRefreshListener, ChatSearchAdapter.OnSendMessageClickListener, OnDrawerOptionEnabled {

        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean)
        fun onSearchConversationError(errorId: Int?, errorMsg: String?)
        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)
        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * The isPagination flag is passed back unchanged in the success callback.
         */
        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)
        abstract fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean)
    }
}
