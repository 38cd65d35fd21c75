/*
 * Feeds a chat RecyclerView from one mutable list that mixes date headers (item type 0) and chat
 * messages (item type 1). Single new messages go in at index 0, while paginated pages are appended
 * at the end. getItemViewType turns each item into one of fifteen view-type ids, and
 * onCreateViewHolder builds the matching holder, mostly through menuController.mainTemplate.
 * onBindViewHolder then casts the holder back and binds it with the message, its background type
 * and, for some types, selection, upload or audio state. That state lives in three fields:
 * lastSelectedPosition, the set of uploading ids, and currentAudioView, which lets only one audio
 * player run at a time.
 */
package com.ralvevex.app3885.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.chat.ChatSeenModel
import com.ralvevex.app3885.model.chat.DateItem
import com.ralvevex.app3885.model.chat.ListItem
import com.ralvevex.app3885.model.chat.MessageStatus
import com.ralvevex.app3885.model.chat.MessageType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app3885.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.app3885.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app3885.util.addNewDateMessageGroup
import com.ralvevex.app3885.util.getLastMessage
import com.ralvevex.app3885.util.getMessageBackgroundType
import com.ralvevex.app3885.util.isMessageFromNewDate
import com.ralvevex.app3885.view.audioplayer.AudioView
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * menuController supplies every holder factory and layout id through mainTemplate.
 * onMessageItemClicked is handed to the holders for own messages, and this adapter calls its
 * updateIsTyping after each insertion made by insertFirstAndScroll.
 */
class ChatRoomAdapter(internal val menuController: MenuController,
                      internal val onMessageItemClicked: MessagesActionCallback)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids only need to be distinct. onCreateViewHolder and onBindViewHolder must handle
     * the same set, so a new id has to be added to all three switches.
     */
    companion object {
        private const val VIEW_TYPE_MY_MESSAGE = 0
        private const val VIEW_TYPE_SOMEBODY_MESSAGE = 1
        private const val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        private const val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3
        private const val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        private const val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5
        private const val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        private const val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7
        private const val VIEW_TYPE_MY_FILE_MESSAGE = 8
        private const val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9
        private const val VIEW_TYPE_DATE = 10
        private const val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        private const val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12
        private const val VIEW_TYPE_MY_YOUTUBE_LINK = 13
        private const val VIEW_TYPE_SOMEBODY_YOUTUBE_LINK = 14

        /**
         * Marks that no row has been selected yet; it is the starting value of
         * lastSelectedPosition.
         */
        const val NO_SELECTED_POSITION = -1
    }

    /**
     * Positions in this list are adapter positions as they are, so getItemViewType,
     * onBindViewHolder, editMessage, removeMessage and selectItem all index it directly.
     */
    var listItems = ArrayList<ListItem>()
        private set

    /**
     * Only the own plain-text holder receives the selected flag, computed as lastSelectedPosition
     * == position.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION

    /**
     * Holds message randomIds, the key that onBindViewHolder looks up, not server ids. Only
     * non-null strings are ever added, so isUploading(null) is false.
     */
    private val loadingMessagesIds = HashSet<String?>()

    /**
     * The AudioView whose play/pause was clicked most recently; it is replaced on every such
     * click.
     */
    private var currentAudioView: AudioView? = null

    /**
     * Does not notify, so the uploading flag only shows once the row is bound again.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }

    /**
     * Redraws every row so the holder whose id was removed is rebound without the uploading state.
     */
    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        notifyDataSetChanged()
    }

    private fun isUploading(messageId: String?): Boolean = loadingMessagesIds.contains(messageId)

    /**
     * Puts the given messages at the front in their given order. No date headers are added and no
     * duplicate check is made.
     */
    fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }

    /**
     * Without pagination the list is replaced. With pagination the page is appended after the
     * existing items, so it lands at the far end of the list.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean) {
        if (!isPagination) {
            listItems.clear()
        }
        listItems.addAll(chatMessages)
        notifyDataSetChanged()
    }

    /**
     * A raw insert at index 0. Unlike insertFirstAndScroll, it adds no date header and does no
     * attachment type check.
     */
    fun add(message: ChatMessage) {
        listItems.add(0, message)
        notifyDataSetChanged()
    }

    /**
     * Runs the per-message attachment check on every message. The cast is sound only because item
     * type 1 is always a ChatMessage.
     */
    fun filterMessageAttachments() {
        // list item type 1 is a chat message
        listItems.filter { it.type == 1 }
                .forEach { filterMessageAttachments(it as ChatMessage) }
    }

    /**
     * Removes just this one item. A date header that belonged to the message stays in the list.
     */
    fun removeMessage(position: Int) {
        listItems.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Sorts each attachment by type: image, video and YouTube in one group, file and audio in
     * their own groups. A null or empty attachment list does nothing. A null type throws
     * NullPointerException and any other type throws IllegalArgumentException, which makes a bad
     * attachment fail before the message is inserted.
     */
    private fun filterMessageAttachments(message: ChatMessage) {
        val images = ArrayList<ServerAttachment>()
        val files = ArrayList<ServerAttachment>()
        val audios = ArrayList<ServerAttachment>()

        message.attachments?.takeIf { it.isNotEmpty() }?.let { attachments ->
            attachments.forEach {
                when (it.type!!) {
                    ServerAttachmentType.IMAGE, ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> {
                        images.add(it)
                    }
                    ServerAttachmentType.FILE -> {
                        files.add(it)
                    }
                    ServerAttachmentType.AUDIO -> {
                        audios.add(it)
                    }
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }

    /**
     * Acts only when the event's conversationId equals the open conversation. Every message whose
     * id equals seenModel.messageId is marked SEEN. No notify call is made, so the new status
     * shows only on the next rebind.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        val seenMessageId = seenModel.conversationId
        Timber.d("markSeenMessages")
        if (seenMessageId == conversationId) {
            val onlineMessageId = seenModel.messageId
            listItems.filter { it.type == 1 && (it as ChatMessage).id == onlineMessageId }
                    .forEach { (it as ChatMessage).status = MessageStatus.SEEN }
        }
    }

    /**
     * The new message is not replaced in place: the old object is removed and the new one goes to
     * index 0, so an updated message moves to the front.
     */
    private fun updateMessage(foundMessage: ChatMessage, newMessage: ChatMessage) {
        listItems.apply {
            remove(foundMessage)
            add(0, newMessage)
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces in place and redraws a single row, unlike updateMessage, which moves the message to
     * the front.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }

    /**
     * Matches on randomId. For example, with a stored copy whose status is NOT_SENT and an
     * incoming copy with the same randomId, the old one is dropped, the new one is inserted at the
     * front, and the method returns without checking the conversation. A stored copy with any
     * other status is replaced through updateMessage. With no stored copy, the message is inserted
     * only if its conversationId matches, and a NOT_SENT message also posts a
     * ChatRetryMessageEvent.
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        Timber.d("addMessageIfNotExist, message $message")
        listItems.find { it.type == 1 && (it as ChatMessage).randomId == message.randomId }?.let {
            if ((it as ChatMessage).status == MessageStatus.NOT_SENT) {
                listItems.remove(it)
                insertFirstAndScroll(message)
                return
            }
        }

        // The list is searched again. This is reached only when no copy exists or the existing
        // copy was not NOT_SENT.
        listItems.find { it.type == 1 && (it as ChatMessage).randomId == message.randomId }?.let {
            updateMessage(it as ChatMessage, message)
        } ?: run {
            val messageConversationId = message.conversationId
            if (messageConversationId == conversationId) {
                insertFirstAndScroll(message)
                if (message.status == MessageStatus.NOT_SENT) {
                    EventBus.getDefault().post(ChatRetryMessageEvent(message))
                }
            }
        }
    }

    /**
     * The attachment check comes first, so an unsupported type throws before the list changes.
     * After the insert at 0, the message is compared with listItems.getLastMessage(), and if
     * isMessageFromNewDate holds, addNewDateMessageGroup adds a date group to the list.
     */
    private fun insertFirstAndScroll(message: ChatMessage) {
        filterMessageAttachments(message)
        listItems.add(0, message)
        if (isMessageFromNewDate(message, listItems.getLastMessage())) {
            addNewDateMessageGroup(message, listItems)
        }
        notifyDataSetChanged()
        onMessageItemClicked.updateIsTyping()
    }

    /**
     * Removes every current item that equals some entry of newItems. It redraws all rows even when
     * nothing matched.
     */
    fun updateDates(newItems: List<ListItem>) {
        listItems.filter { newItems.contains(it) }.let {
            listItems.removeAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Does not notify, so the caller has to refresh the view (for example through addAll) before
     * the next layout pass reads the list.
     */
    fun clear() {
        listItems.clear()
    }

    /**
     * Item type 0 maps to the date header. For a SIMPLE message with exactly one attachment, the
     * type comes from that attachment and the sender. Any other SIMPLE message goes to
     * getPreviewMessageViewType. Every non-SIMPLE messageType maps to a location type, e.g. a
     * non-SIMPLE message from somebody else gives VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE (12).
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = listItems[position]

        // list item type 0 is a date header
        if (listItem.type == 0) {
            return VIEW_TYPE_DATE
        } else {
            val chatMessage = listItem as ChatMessage
            return if (chatMessage.messageType == MessageType.SIMPLE)
                if (chatMessage.hasOnlyOneAttachment()) getMessageViewType(chatMessage) else getPreviewMessageViewType(chatMessage)
            else when (chatMessage.isOwn) {
                true -> {
                    VIEW_TYPE_MY_LOCATION_MESSAGE
                }
                false -> {
                    VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
                }
            }
        }
    }

    /**
     * The result combines the first attachment's type with isOwn, e.g. an AUDIO attachment on
     * someone else's message gives VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE (7). If the first attachment
     * is null, attachment?.type is null and the else branch throws.
     */
    private fun getMessageViewType(chatMessage: ChatMessage): Int {
        val attachment = chatMessage.getFirstAttachment()
        val isOwner = chatMessage.isOwn
        return when (attachment?.type) {
            ServerAttachmentType.IMAGE -> {
                when (isOwner) {
                    true -> {
                        VIEW_TYPE_MY_IMAGE_MESSAGE
                    }
                    false -> {
                        VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
                    }
                }
            }

            ServerAttachmentType.VIDEO -> {
                when (isOwner) {
                    true -> {
                        VIEW_TYPE_MY_VIDEO_MESSAGE
                    }
                    false -> {
                        VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
                    }
                }
            }

            ServerAttachmentType.AUDIO -> {
                when (isOwner) {
                    true -> {
                        VIEW_TYPE_MY_AUDIO_MESSAGE
                    }
                    false -> {
                        VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
                    }
                }
            }

            ServerAttachmentType.FILE -> {
                when (isOwner) {
                    true -> {
                        VIEW_TYPE_MY_FILE_MESSAGE
                    }
                    false -> {
                        VIEW_TYPE_SOMEBODY_FILE_MESSAGE
                    }
                }
            }
            ServerAttachmentType.YOUTUBE -> when (isOwner) {
                true -> {
                    VIEW_TYPE_MY_YOUTUBE_LINK
                }
                false -> {
                    VIEW_TYPE_SOMEBODY_YOUTUBE_LINK
                }
            }
            else -> throw IllegalStateException("Unknown type of file " + attachment)
        }
    }

    /**
     * If attachmentModel is set, its type decides the result, and the result is always the
     * own-message variant whatever isOwn is. For example, someone else's message with a VIDEO
     * attachmentModel gives VIEW_TYPE_MY_VIDEO_MESSAGE (4). return@let only leaves the let lambda.
     * Without attachmentModel, the result is the plain text type for the sender.
     */
    private fun getPreviewMessageViewType(chatMessage: ChatMessage): Int {
        val attachmentModel = chatMessage.attachmentModel?.let {
            when (it.type!!) {
                ServerAttachmentType.IMAGE -> {
                    return@let VIEW_TYPE_MY_IMAGE_MESSAGE
                }
                ServerAttachmentType.VIDEO -> {
                    return@let VIEW_TYPE_MY_VIDEO_MESSAGE
                }
                ServerAttachmentType.AUDIO -> {
                    return@let VIEW_TYPE_MY_AUDIO_MESSAGE
                }
                ServerAttachmentType.FILE -> {
                    return@let VIEW_TYPE_MY_FILE_MESSAGE
                }
                ServerAttachmentType.YOUTUBE -> {
                    return@let VIEW_TYPE_MY_YOUTUBE_LINK
                }
                else -> {
                    // A null type fails earlier, at the !!, with NullPointerException.
                    throw IllegalStateException("Unknown type of file " + it)
                }
            }
        }

        // The elvis operator picks the text type only when attachmentModel is null, since every
        // branch inside let either returns an Int or throws.
        return attachmentModel ?: if (chatMessage.isOwn) {
            VIEW_TYPE_MY_MESSAGE
        } else {
            VIEW_TYPE_SOMEBODY_MESSAGE
        }
    }

    /**
     * Own-message holders get onMessageItemClicked, while somebody holders do not. YouTube types
     * reuse the video holders. Somebody text rows and date rows are inflated here from template
     * layout ids; every other holder comes from a template factory.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder $viewType")
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_MY_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMyMessageViewHolder(menuController,
                        parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatRoomSomebodyMessageLayoutId(), parent, false)
                SomebodyMessageViewHolder(view, menuController)
            }

            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMySingleImageViewHolder(menuController,
                        parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            }

            VIEW_TYPE_MY_VIDEO_MESSAGE,
            VIEW_TYPE_MY_YOUTUBE_LINK -> {
                menuController.mainTemplate.getChatRoomMyVideoViewHolder(menuController,
                        parent, onMessageItemClicked)
            }

            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE,
            VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> {
                menuController.mainTemplate.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            }

            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMySingleAudioViewHolder(menuController,
                        parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            }

            VIEW_TYPE_MY_FILE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMySingleFileViewHolder(menuController,
                        parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            }

            VIEW_TYPE_DATE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatRoomDateLayoutId(), parent, false)
                DateViewHolder(view)
            }

            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMyLocationViewHolder(menuController,
                        parent, onMessageItemClicked)
            }

            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodyLocationViewHolder(menuController, parent)
            }

            else -> {
                throw IllegalStateException("Unknown view type " + viewType)
            }
        }
    }

    /**
     * Each cast below has to match the holder class onCreateViewHolder built for the same view
     * type. Date rows are handled first because every later branch casts the item to ChatMessage.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $holder")

        if (holder.itemViewType == VIEW_TYPE_DATE) {
            val dateItem = listItems[position] as DateItem
            (holder as DateViewHolder).bind(dateItem)
            return
        }

        val chatMessage = listItems[position] as ChatMessage
        // Every non-date view type has a branch, so no else is needed. Only own image, video,
        // audio and file rows receive the uploading flag.
        when (holder.itemViewType) {
            VIEW_TYPE_MY_MESSAGE -> {
                (holder as BaseMyMessageViewHolder).bind(chatMessage,
                        listItems.getMessageBackgroundType(position),
                        lastSelectedPosition == position)
            }

            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                (holder as SomebodyMessageViewHolder).bind(chatMessage,
                        listItems.getMessageBackgroundType(position))
            }

            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                (holder as BaseMySingleImageMessageViewHolder).bind(chatMessage, listItems.getMessageBackgroundType(position), isUploading(chatMessage.randomId))
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                (holder as BaseSomebodySingleImageMessageViewHolder).bind(chatMessage,
                        listItems.getMessageBackgroundType(position))
            }

            VIEW_TYPE_MY_VIDEO_MESSAGE,
            VIEW_TYPE_MY_YOUTUBE_LINK -> {
                (holder as BaseMySingleVideoMessageViewHolder).bind(chatMessage, listItems.getMessageBackgroundType(position), isUploading(chatMessage.randomId))
            }

            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE,
            VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> {
                (holder as BaseSomebodySingleVideoMessageViewHolder).bind(chatMessage,
                        listItems.getMessageBackgroundType(position))
            }

            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                (holder as BaseMySingleAudioMessageViewHolder).bind(chatMessage, listItems.getMessageBackgroundType(position), isUploading(chatMessage.randomId), onAudioPlayPauseClicked())
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                (holder as BaseSomebodySingleAudioMessageViewHolder).bind(chatMessage, listItems.getMessageBackgroundType(position), onAudioPlayPauseClicked())
            }

            VIEW_TYPE_MY_FILE_MESSAGE -> {
                (holder as BaseMySingleFileMessageViewHolder).bind(chatMessage, listItems.getMessageBackgroundType(position), isUploading(chatMessage.randomId))
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                (holder as BaseSomebodySingleFileMessageViewHolder).bind(chatMessage,
                        listItems.getMessageBackgroundType(position))
            }

            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                (holder as BaseMyLocationMessageViewHolder).bind(chatMessage, listItems.getMessageBackgroundType(position))
            }

            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                (holder as BaseSomebodyLocationMessageViewHolder).bind(chatMessage,
                        listItems.getMessageBackgroundType(position))
            }
        }
    }

    /**
     * Both the new and the old row are redrawn, so the previous row loses its highlight. Binding
     * happens on a later layout pass, after lastSelectedPosition has been updated, so the notify
     * calls can come before the assignment.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    override fun getItemCount(): Int = listItems.size


    /**
     * When a different view is clicked, the previous player is stopped, so at most one keeps
     * playing. Clicking the same view twice does not stop it here; that toggle is left to the
     * AudioView.
     */
    private fun onAudioPlayPauseClicked(): AudioView.OnPlayPauseClickListener {
        return object : AudioView.OnPlayPauseClickListener {
            override fun onPlayPauseClicked(view: AudioView) {
                stopPlaying(view)
                currentAudioView = view
            }
        }
    }

    /**
     * Stops the stored view only when it is not the view that was just clicked.
     */
    private fun stopPlaying(audioView: AudioView) {
        currentAudioView?.let {
            if (it != audioView) {
                it.stop()
            }
        }
    }

    /**
     * Stops the current player, for example when the screen goes away. The reference is kept, so a
     * later click will call stop on it again.
     */
    fun stopPlaying() {
        currentAudioView?.let {
            it.stop()
        }
    }

    /**
     * Implemented by the host screen and passed to own-message holders. Of these methods, the
     * adapter itself calls only updateIsTyping.
     */
    interface MessagesActionCallback {
        fun onRetryClicked(message: ChatMessage)
        fun selectMessage(adapterPosition: Int)
        fun editMessage(message: ChatMessage, adapterPosition: Int)
        fun removeMessage(message: ChatMessage, adapterPosition: Int)
        fun updateIsTyping()
    }
}
