/*
 * Lists chat conversations in the item layout chosen by menuController's main template. addAll
 * swaps in a new list with a full rebind. A partial rebind that carries a ChatMessageReceivedEvent
 * payload hands just the new message to the existing row, without rebinding it from its model.
 */
package com.ralvevex.app3885.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app3885.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = arrayListOf<ChatConversationModel>()

    /**
     * Exposes the backing list itself, so outside changes to it alter what the adapter shows and
     * need a notify call to appear.
     */
    val conversations: ArrayList<ChatConversationModel> get() = items

    fun addAll(conversationModels: List<ChatConversationModel>) {
        conversations.clear()
        conversations.addAll(conversationModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder =
            ChatHistoryViewHolder(
                    LayoutInflater.from(parent.context).inflate(menuController.mainTemplate.getConversationItemLayoutId(), parent, false),
                    menuController)

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * A non-empty payload list that holds no ChatMessageReceivedEvent leaves the row untouched.
     */
    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            payloads.filterIsInstance<ChatMessageReceivedEvent>().forEach {
                holder.receiveNewMessage(it.chatMessage)
            }
        } else {
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int = items.size
}
