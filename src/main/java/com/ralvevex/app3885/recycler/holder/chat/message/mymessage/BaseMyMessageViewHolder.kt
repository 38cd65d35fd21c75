/*
 * Binds an outgoing text message row: background, body text, send status and a retry click.
 * Subclasses override bind and initListeners, and both are CallSuper. bind ends by calling
 * initListeners, so every rebind replaces the handlers with ones holding the current message. The
 * isSelected flag is not read here; it is passed through for subclasses.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app3885.util.setupMessageBackground
import com.ralvevex.app3885.util.extension.android.isVisible

abstract class BaseMyMessageViewHolder(
    val root: View,
    val menuController: MenuController,
    val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    protected val messageTv: TextView = root.findViewById(R.id.message_text)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_status)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        setupMessageBackground(menuController, backgroundType, messageTv, true)
        val messageBody = model.body
        // A null or empty body hides the text view; for example, a body of "" makes isNullOrEmpty
        // true. Text is assigned only when the view is visible, so a hidden view keeps whatever
        // text an earlier bind set.
        messageTv.isVisible = !messageBody.isNullOrEmpty()
        if (messageTv.isVisible) {
            messageTv.text = messageBody
        }

        // Status display goes to ChatMessageStatusHelper, which gets the message, the status view,
        // the retry button and the brand color.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}
