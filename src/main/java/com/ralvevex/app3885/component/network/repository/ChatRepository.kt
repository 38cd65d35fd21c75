/*
 * Exposes chat operations backed by ChatApi and delivers every outcome through callbacks. Each
 * method calls chatApi to build the request and passes it on with the caller's coroutine context,
 * callbacks and tokenErrorHandler. It goes to runAsync when onSuccess expects a value, or to
 * runWithoutResultAsync when onSuccess takes nothing. There are no Deferred-returning overloads,
 * so callers cannot await chat results directly. No state is kept between calls.
 */
package com.ralvevex.app3885.component.network.repository

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.ChatApi
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.chat.ChatSeenModel
import com.ralvevex.app3885.model.chat.ConversationId
import com.ralvevex.app3885.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * Holds only the injected api and token handler, and nothing here caches conversations or
 * messages.
 */
class ChatRepository(
    private val chatApi: ChatApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun sendMessage(message: ChatCreateMessage,
                    coroutineContext: CoroutineContext,
                    onSuccess: (ChatMessage) -> Unit,
                    onFailed: (code : Int, message: String?) -> Unit) {
        // onSuccess receives a ChatMessage, which is a different type from the ChatCreateMessage
        // that was sent.
        runAsync(chatApi.sendMessage(message), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editMessage(message: ChatMessage,
                    coroutineContext: CoroutineContext,
                    onSuccess: (ChatMessage) -> Unit,
                    onFailed: (code : Int, message: String?) -> Unit) {
        // The whole ChatMessage is sent as the edit payload, and onSuccess is typed to receive a
        // ChatMessage back.
        runAsync(chatApi.editMessage(message), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversationWithAdmin(coroutineContext: CoroutineContext,
                                 onSuccess: (ChatConversationModel) -> Unit,
                                 onFailed: (code : Int, message: String?) -> Unit) {
        // Takes no arguments, so which conversation comes back is decided by the api call alone.
        runAsync(chatApi.conversationWithAdmin(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversations(coroutineContext: CoroutineContext,
                         onSuccess: (List<ChatConversationModel>) -> Unit,
                         onFailed: (code : Int, message: String?) -> Unit) {
        runAsync(chatApi.conversations(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversationMessages(conversationId: String,
                                messageId: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<ChatMessage>) -> Unit,
                                onFailed: (code: Int, message: String?) -> Unit) {
        // messageId may be null and is forwarded as is. Results come back wrapped in
        // PaginationResponse rather than as a plain list.
        runAsync(chatApi.getConversationMessages(conversationId, messageId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendIsTyping(request: ConversationId,
                     coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit,
                     onFailed: (code: Int, message: String?) -> Unit) {
        // onSuccess takes no value, so a typing notice only tells the caller that it completed or
        // failed.
        runWithoutResultAsync(chatApi.sendIsTyping(request), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendSeen(request: ChatSeenModel,
                 coroutineContext: CoroutineContext,
                 onSuccess: () -> Unit,
                 onFailed: (code: Int, message: String?) -> Unit) {
        // Follows the same pattern as sendIsTyping, but takes a ChatSeenModel instead of a
        // ConversationId.
        runWithoutResultAsync(chatApi.sendSeen(request), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getChatSearchResult(key: String?,
                            conversationId: String?,
                            count: Int,
                            coroutineContext: CoroutineContext,
                            onSuccess: (PaginationResponse<ChatConversationModel>) -> Unit,
                            onFailed: (code: Int, message: String?) -> Unit) {
        // key and conversationId are both nullable and are passed through unchanged, as is count.
        // No defaults are filled in here.
        runAsync(chatApi.getSearchedModels(key, conversationId, count), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getChatSearchNewUser(key: String?,
                             clientId: Int?,
                             count: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: (PaginationResponse<NewUserConversationModel>) -> Unit,
                             onFailed: (code: Int, message: String?) -> Unit) {
        // Mirrors getChatSearchResult, but takes a nullable clientId and returns
        // NewUserConversationModel pages.
        runAsync(chatApi.getSearchedNewUser(key, clientId, count), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteMessage(messageId: Int,
                      coroutineContext: CoroutineContext,
                      onSuccess: (ChatMessage) -> Unit,
                      onFailed: (code : Int, message: String?) -> Unit) {
        // Delete uses runAsync rather than runWithoutResultAsync because onSuccess expects a
        // ChatMessage rather than nothing.
        runAsync(chatApi.deleteMessage(messageId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
