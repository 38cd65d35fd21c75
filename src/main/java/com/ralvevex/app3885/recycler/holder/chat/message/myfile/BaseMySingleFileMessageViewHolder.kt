/*
 * Shared base for holders that show the current user's own single-file message. bind sets the
 * background and shows the first attachment's display name. It then lets ChatMessageStatusHelper
 * fill the date and retry button from the message, and ends by calling setListeners. Subclasses
 * override bind and setListeners and must call super, as @CallSuper requires. Tapping the message
 * downloads the attachment, while retry is handed to the adapter callback.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.chatmessage.firstAttachment
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app3885.util.downloadUrl
import com.ralvevex.app3885.util.fileUrl
import com.ralvevex.app3885.util.setupMessageBackground

abstract class BaseMySingleFileMessageViewHolder(root: View,
                                          protected val menuController: MenuController,
                                          protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root){

    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val fileNameTv = root.findViewById<TextView>(R.id.file_name)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        // With no attachment the display name is null, which leaves the text view empty.
        fileNameTv.text = model.firstAttachment?.displayName

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            val attachment = model.firstAttachment
            // A tap on a message whose attachment has no file name does nothing.
            val fileName = attachment?.fileName ?: return@setOnClickListener
            downloadUrl(menuController, attachment?.displayName, fileUrl(fileName))
        }
        // Retry passes the bound model to the adapter's callback rather than handling it in the
        // holder.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
