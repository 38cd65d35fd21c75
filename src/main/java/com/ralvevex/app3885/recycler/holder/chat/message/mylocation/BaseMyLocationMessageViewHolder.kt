/*
 * Binds an outgoing location message into a chat list row and sets up its clicks. Subclasses
 * extend bind and setListeners, and both are marked CallSuper so the shared steps still run. bind
 * styles the container, fills in the address and passes status display to ChatMessageStatusHelper.
 * It then calls setListeners with the same message, so every rebind of a recycled holder replaces
 * the click handlers with ones that capture the current message.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mylocation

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

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(
    root: View,
    protected val menuController: MenuController,
    protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)
        // A message without a location sets null text, which a TextView shows as empty, so no
        // address from an earlier bind is left behind.
        addressTv.text = model.location?.address
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(chatMessage: ChatMessage) {
        messageContainer.setOnClickListener {
            // A tap posts the coordinates object to the default EventBus for any subscriber; if
            // the location or its coordinates are null, nothing is posted.
            chatMessage.location?.coordinates?.let {
                EventBus.getDefault().post(it)
            }
        }

        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}
