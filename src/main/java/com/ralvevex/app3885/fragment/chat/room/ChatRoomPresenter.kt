/*
 * Presenter for a chat room screen. It passes the view's requests to the chat and file
 * repositories on the presenter's coroutineContext and sends each success or failure back to the
 * matching view callback. Chat registration goes to the notification handler. Unsent messages live
 * in a retry table repository that three methods create on first use and hand to addCloseable, so
 * it shares whatever teardown addCloseable gives.
 */
package com.ralvevex.app3885.fragment.chat.room

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.ChatRepository
import com.ralvevex.app3885.component.network.repository.FileRepository
import com.ralvevex.app3885.component.notification.NotificationHandler
import com.ralvevex.app3885.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app3885.model.chat.ChatSeenModel
import com.ralvevex.app3885.model.chat.ConversationId
import com.ralvevex.app3885.model.chat.ListItem
import com.ralvevex.app3885.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app3885.model.chat.chatconversationdata.getHasConversationId
import com.ralvevex.app3885.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.util.getLastMessage
import com.ralvevex.app3885.util.isExistMoreThenOneMessage

class ChatRoomPresenter(private val view: ChatRoomContract.View, menuController: MenuController) : ChatRoomContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val fileRepository: FileRepository = menuController.fileRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler
    /**
     * Stays null until saveRetryMessage, tryGetNotSentMessages or removeNotSentMessageIfNeed first
     * runs. Each of them repeats the create-and-register check, so any of them can be first. The
     * repository is registered only once because the check passes only while the field is null.
     */
    private var retryMessageRepository: ChatRetryMessageTableRepository? = null

    override fun registerChat(chatId: String?) {
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }

    /**
     * Delegates to the inherited onDestroy instead of targeting one attachment, so its effect is
     * whatever onDestroy does to this presenter's work.
     */
    override fun cancelUpload() {
            onDestroy()
    }

    override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        // A null conversationId throws NullPointerException here, even though the parameter is
        // nullable. isPagination is never sent to the repository. It only travels back to the view
        // with the response.
        chatRepository.getConversationMessages(conversationId!!,
                messageId,
                coroutineContext,
                onSuccess = { paginationResponse ->
                    this.view.onMessagesReceived(paginationResponse, isPagination)
                },
                onFailed = this.view::onMessagesReceivedError
        )
    }

    override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(
                coroutineContext,
                { this.view.onConversationWithAdminReceived(it) },
                this.view::onConversationWithAdminReceivedError
        )
    }

    /**
     * Both failure arguments are dropped, so the view gets only a signal with no arguments and no
     * error detail.
     */
    override fun requestSendMessage(message: ChatCreateMessage) {
        chatRepository.sendMessage(
                message,
                coroutineContext,
                onSuccess = { sentMessage ->
                    this.view.onMessageSentSuccess(sentMessage)
                },
                onFailed = { _, _ ->
                    this.view.onMessageSentError()
                }
        )
    }


    override fun requestEditMessage(message: ChatMessage?) {
        // A null message throws here. An edit failure reuses onMessageSentError, so the view
        // cannot tell a failed edit from a failed send.
        chatRepository.editMessage(message!!, coroutineContext,
                { successEditMessage -> view.onMessageEditSuccess(successEditMessage) },
                { _, _ -> view.onMessageSentError() }
        )
    }

    override fun saveRetryMessage(messageToRetry: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        // Messages are filed under the message's own conversationId. tryGetNotSentMessages later
        // reads them back with the chatId it is given.
        retryMessageRepository!!.add(messageToRetry.conversationId, messageToRetry)
    }

    /**
     * Fire and forget: both results are ignored. A null id is still wrapped and sent.
     */
    override fun sendIsTyping(conversationId: String?) {
        chatRepository.sendIsTyping(
                ConversationId(conversationId),
                coroutineContext,
                onSuccess = { /*NOP*/ },
                onFailed = { _, _ -> /*NOP*/ }
        )
    }

    private fun sendSeen(conversationId: String, messageId: Int) {
        chatRepository.sendSeen(ChatSeenModel(conversationId, messageId), coroutineContext,
                onSuccess = { /*NOP*/},
                onFailed = { _, _ -> /*NOP*/ })
    }

    override fun upload(attachment: AttachmentModel) {
        // Only these four types are handled. Any other type throws IllegalArgumentException at
        // once, before any network call starts.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    override fun tryGetNotSentMessages(chatId: String?) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        // The values are copied into a new ArrayList, so the view gets its own list and not the
        // repository's returned collection.
        val oldMessages = ArrayList(retryMessageRepository!!.toValuesList(chatId))
        view.addNotSentMessages(oldMessages)
    }

    override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        retryMessageRepository!!.remove(message)
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // Nothing is sent when the conversation has no id or when isExistMoreThenOneMessage is
        // false. For example, a list holding a single message sends no seen request.
        if (!getHasConversationId(conversationData) || !listItems.isExistMoreThenOneMessage()) {
            return
        }
        val lastMessage = listItems.getLastMessage()
        if (lastMessage != null) {
            // The !! relies on the getHasConversationId check above having passed.
            val conversationId = conversationData.getConversationId()!!
            sendSeen(conversationId, lastMessage.getId())
        }
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        // adapterPosition is never sent to the server. It is captured when the request starts and
        // returned unchanged on success.
        chatRepository.deleteMessage(message.getId(), coroutineContext,
                { view.onDeleteMessageSuccess(adapterPosition) }, view::onDeleteMessageFail)
    }

    private fun uploadImage(attachment: AttachmentModel) {
        // The upload yields a list, and only its first element is used. An empty list calls
        // neither onUploadSuccess nor onUploadError, so the view hears nothing back.
        fileRepository.uploadImage(attachment.fileUri, coroutineContext,
                { uploadedImage ->
                    uploadedImage.firstOrNull()?.let {
                        view.onUploadSuccess(it, attachment)
                    }
                },
                view::onUploadError
        )
    }

    private fun uploadVideo(attachment: AttachmentModel) {
        // Same first-element handling as uploadImage: an empty result reaches no view callback.
        fileRepository.uploadVideo(attachment.fileUri, coroutineContext,
                { uploadedVideo ->
                    uploadedVideo.firstOrNull()?.let {
                        view.onUploadSuccess(it, attachment)
                    }
                },
                view::onUploadError
        )
    }

    private fun uploadAudioFile(attachment: AttachmentModel) {
        // Same first-element handling as uploadImage: an empty result reaches no view callback.
        fileRepository.uploadAudio(attachment.fileUri, coroutineContext,
                { uploadedAudio ->
                    uploadedAudio.firstOrNull()?.let {
                        view.onUploadSuccess(it, attachment)
                    }
                },
                view::onUploadError
        )
    }

    private fun uploadFile(attachment: AttachmentModel) {
        // Same first-element handling as uploadImage: an empty result reaches no view callback.
        fileRepository.uploadFile(attachment.fileUri, coroutineContext,
                { uploadedFile ->
                    uploadedFile.firstOrNull()?.let {
                        view.onUploadSuccess(it, attachment)
                    }
                },
                view::onUploadError
        )

    }
}
