/*
 * Shows chat search results that mix existing conversations, users to start a conversation with,
 * and a delimiter row, all kept in one list. Each non-null model reports its own viewType, which
 * selects the holder kind, while a null entry becomes the delimiter. The add methods either
 * replace the list or append a page to it. Taps on conversation and user rows go to the
 * OnSendMessageClickListener passed in.
 */
package com.ralvevex.app3885.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.chat.search.BaseChatSearchModel
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app3885.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app3885.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app3885.recycler.holder.chat.ChatSearchUserViewHolder
import timber.log.Timber

class ChatSearchAdapter(
        val menuController: MenuController,
        private val onSendMessageClickListener: OnSendMessageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * getItemViewType returns this only for null entries.
         */
        private const val DELIMETER_VIEW_TYPE = 2

        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
    }

    /**
     * Nullable so the delimiter can sit among the models, and list order is display order.
     */
    private val chatSearchModels = arrayListOf<BaseChatSearchModel?>()

    /**
     * Replaces everything, including any delimiter, with conversation results.
     */
    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        chatSearchModels.clear()
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        chatSearchModels.clear()
        chatSearchModels.addAll(userConversations)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current contents, so calling addDelimeter before this puts the delimiter
     * between earlier results and the new page.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels.addAll(userConversationModels)
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    // A null entry stands for the delimiter row
    fun addDelimeter() {
        Timber.d("addDelimeter")
        // The contains check keeps at most one delimiter. It is added at the current end with no
        // notify call, so it shows on the next rebind, such as the one from a pagination add.
        if (!chatSearchModels.contains(null)) chatSearchModels.add(null)
    }

    /**
     * Any view type other than 0, 1 or 2 throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                ChatSearchConversationViewHolder(
                        inflater.inflate(menuController.mainTemplate.getChatSearchConversationItemLayoutId(), parent, false),
                        menuController, onSendMessageClickListener)
            }
            USER_VIEW_TYPE -> {
                ChatSearchUserViewHolder(
                        inflater.inflate(menuController.mainTemplate.getChatSearchUserItemLayoutId(), parent, false),
                        menuController, onSendMessageClickListener)
            }
            DELIMETER_VIEW_TYPE -> ChatSearchDelimeterViewHolder(
                    inflater.inflate(menuController.mainTemplate.getChatSearchDelimiterLayoutId(), parent, false))
            else -> throw IllegalArgumentException("View type not found")
        }
    }

    /**
     * Delimiter rows carry no data and pass through the when unbound. The casts rely on a model's
     * viewType matching its class, for example a ChatConversationModel reporting 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        val itemModel = chatSearchModels[position]
        when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                val conversationHolder = holder as ChatSearchConversationViewHolder
                conversationHolder.bind(itemModel as ChatConversationModel)
            }
            USER_VIEW_TYPE -> {
                val userHolder = holder as ChatSearchUserViewHolder
                userHolder.bind(itemModel as NewUserConversationModel)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val model = chatSearchModels[position]
        return model?.viewType ?: DELIMETER_VIEW_TYPE
    }

    override fun getItemCount(): Int = chatSearchModels.size

    interface OnSendMessageClickListener {
        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)
        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
    }
}
