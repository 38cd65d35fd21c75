/*
 * Fills the row from a ChatConversationModel and keeps that model, so receiveNewMessage and the
 * tap work on the one last bound. receiveNewMessage changes the model object itself, not only the
 * views, so whatever holds that object sees the new last message and count. Subclasses change only
 * what a tap does, through onConversationClicked.
 */
package com.ralvevex.app3885.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.chat.chatmember.ChatMember
import com.ralvevex.app3885.model.chat.chatmember.fullName
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.getDefaultTime
import com.ralvevex.app3885.util.getLastMessageChatHistory

/**
 * A conversation row: the other members' photo and names (the support chat is titled so), the
 * last message with its time and the count of unread messages. A tap opens the conversation.
 */
open class ChatHistoryViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val titleTv: TextView = root.findViewById(R.id.conversation_title)
    private val lastMessageTv: TextView = root.findViewById(R.id.last_message)
    private val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val unreadCounterTv: TextView = root.findViewById(R.id.unread_counter)

    /**
     * Null until the first bind; a tap before that does nothing.
     */
    private var conversation: ChatConversationModel? = null

    init {
        // Set once, but the listener reads conversation at tap time, so it follows each rebind of
        // a recycled row.
        root.setOnClickListener { conversation?.let { onConversationClicked(it) } }
    }

    fun bind(model: ChatConversationModel) {
        conversation = model
        val others = otherMembers(model)
        // Falls back to the support title also when the user is the only member; otherwise the
        // other members' full names are joined with a comma.
        titleTv.text = if (model.type == ChatConversationModel.Type.CLIENT_TO_ADMIN || others.isEmpty()) {
            itemView.context.getString(R.string.SUPPORT)
        } else {
            others.joinToString(", ") { it.fullName }
        }
        // Shows the first other member's photo; with no other member the downloader gets null
        // together with the placeholder.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, others.firstOrNull()?.imageName,
                R.drawable.placeholder_user_image)
        showLastMessage(model)
        showUnreadCounter(model.amountOfNewMessages)
    }

    /**
     * A message that arrived for this conversation: the fragment has already made it the last
     * message; one from somebody else counts as unread.
     */
    fun receiveNewMessage(message: ChatMessage) {
        val model = conversation ?: return
        model.lastMessage = message
        if (!message.isOwn) {
            // Example: a count of 2 becomes 3 for a message from someone else, and stays 2 for the
            // user's own message.
            model.amountOfNewMessages++
        }
        showLastMessage(model)
        showUnreadCounter(model.amountOfNewMessages)
    }

    protected open fun onConversationClicked(model: ChatConversationModel) {
        // Clears the unread count on the model before opening the room, so the row shows no
        // counter when it is rebound.
        model.amountOfNewMessages = 0
        menuController.navigationController.goExistedChatRoom(model)
    }

    private fun showLastMessage(model: ChatConversationModel) {
        val lastMessage = model.lastMessage
        // The text is built from the whole model by getLastMessageChatHistory; with no last
        // message, both text and time are blank.
        lastMessageTv.text = if (lastMessage == null) "" else getLastMessageChatHistory(model, itemView.context)
        messageDateTv.text = lastMessage?.createdOn?.getDefaultTime() ?: ""
    }

    private fun showUnreadCounter(count: Int) {
        // The counter is hidden at 0, but its text is still set, and its background is tinted with
        // the brand colour on every call.
        unreadCounterTv.setVisible(count > 0)
        unreadCounterTv.text = count.toString()
        unreadCounterTv.background?.colorizeDrawable(menuController.brandColor)
    }

    private fun otherMembers(model: ChatConversationModel): List<ChatMember> {
        val userId = menuController.loggedUserId
        // Only the logged user's own id is dropped; if no member has that id, all members are
        // kept.
        return model.members.filter { it.id != userId }
    }
}
