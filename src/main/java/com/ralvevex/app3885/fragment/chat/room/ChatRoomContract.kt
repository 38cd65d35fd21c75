/*
 * Contract between the chat room screen and its presenter. The view asks the presenter to load or
 * page messages, to send, edit, delete or retry them, to upload or cancel attachments, and to
 * report typing and seen state. Results come back through matching success or error callbacks on
 * the view. The view also listens for bottom picker clicks, swipe refresh, adapter message actions
 * and drawer options.
 */
package com.ralvevex.app3885.fragment.chat.room

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.chat.ListItem
import com.ralvevex.app3885.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app3885.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.file.UploadedFileModel
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.view.ChatBottomPicker

interface ChatRoomContract {

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestConversationWithAdmin()
        /**
         * Both ids are nullable. onMessagesReceived carries the same isPagination flag, so the
         * view can tell a paginated result from a first load.
         */
        internal abstract fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean)
        internal abstract fun requestSendMessage(message: ChatCreateMessage)
        internal abstract fun upload(attachment: AttachmentModel)
        /**
         * This method, removeNotSentMessageIfNeed, tryGetNotSentMessages and the view's
         * addNotSentMessages together handle messages that were not sent.
         */
        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)
        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)
        internal abstract fun requestEditMessage(message: ChatMessage?)
        /**
         * The adapter position goes along so that onDeleteMessageSuccess can report which row was
         * removed.
         */
        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)
        internal abstract fun tryGetNotSentMessages(chatId: String?)
        internal abstract fun registerChat(chatId: String?)
        internal abstract fun unregisterChat(chatId: String?)
        internal abstract fun sendIsTyping(conversationId: String?)
        internal abstract fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData)
        internal abstract fun cancelUpload()
    }

    interface View : ChatBottomPicker.OnPickerItemsClickListener, SwipeRefreshLayout.OnRefreshListener,
            ChatRoomAdapter.MessagesActionCallback, OnDrawerOptionEnabled {

        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean)
        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)
        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)
        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)
        /**
         * The uploaded file model comes back with the original AttachmentModel, so the view can
         * match the result to the attachment it started.
         */
        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel)
        fun onUploadError(errorId: Int?, errorMsg: String?)
        fun onMessageSentSuccess(message: ChatMessage)
        fun onMessageSentError()
        fun addNotSentMessages(chatMessages: List<ChatMessage>)
        fun onMessageEditSuccess(message: ChatMessage)
        fun onDeleteMessageSuccess(adapterPosition: Int)
        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)
    }
}
