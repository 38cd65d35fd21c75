/*
 * Declares Retrofit chat endpoints: listing and searching conversations, finding users to start
 * one with, opening the support conversation, paging messages, and sending, editing, deleting and
 * marking messages. Paged calls return PaginationResponse and take nullable arguments, while the
 * typing and seen notices return the raw body.
 */
package com.ralvevex.app3885.component.network.api

import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.chat.ChatSeenModel
import com.ralvevex.app3885.model.chat.ConversationId
import com.ralvevex.app3885.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    /**
     * Null search or conversationId values are dropped from the query, while count is always sent.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(@Query("search") search: String?,
                          @Query("conversationId") conversationId: String?,
                          @Query("count") count: Int): Deferred<PaginationResponse<ChatConversationModel>>

    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(@Query("search") search: String?,
                           @Query("clientId") clientId: Int?,
                           @Query("count") count: Int): Deferred<PaginationResponse<NewUserConversationModel>>

    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    /**
     * conversationId is a String path segment; a null messageId leaves that parameter out.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(@Path("conversationId") conversationId: String,
                                @Query("messageId") messageId: Int?): Deferred<PaginationResponse<ChatMessage>>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>

    /**
     * Editing PUTs the whole ChatMessage to the path that sendMessage POSTs to, and deleting uses
     * DELETE there with messageId in the query; both decode a ChatMessage reply.
     */
    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

}
