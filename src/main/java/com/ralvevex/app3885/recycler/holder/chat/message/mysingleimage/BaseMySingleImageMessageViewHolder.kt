/*
 * Binds one of the user's own image messages into a recycled chat row and opens the image full
 * screen on tap. bind toggles the upload loader, shows either the local file or the downloaded
 * attachment, sets the send status, then wires the listeners. Themed subclasses override bind and
 * setListeners and must call the super versions first, as CallSuper requires. The views are
 * non-null-asserted, so creating a holder from a layout that lacks any of them throws at once.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app3885.util.extension.android.setVisible
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageIv = root.findViewById<SelectableRoundedImageView>(R.id.image_message)!!
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)!!
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)!!
    protected val loadingView = root.findViewById<View>(R.id.image_loader_placeholder)!!

    @CallSuper
    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  isUploading: Boolean) {
        // Setting visibility on every bind, not only while uploading, hides a loader left over
        // from the message this recycled row showed before.
        setVisible(loadingView, isUploading)
        // A local attachmentModel wins: also sets its URI on the image and hands the model back,
        // so the null check fails and no download starts. Only when there is no local model is the
        // first server attachment downloaded by file name. For example, a message still uploading
        // shows its local file, while one received from the server loads remotely; with neither,
        // the image view keeps its old content.
        if (model.attachmentModel?.also { messageIv.setImageURI(it.fileUri) } == null) {
            model.getFirstAttachment()
                    ?.let { menuController.imageDownloader.downloadArtyGeekImage(messageIv, it.fileName, R.drawable.image_placeholder) }
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Wired last so the click handlers capture the message bound now.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        // The file name is looked up at click time. A message without a first attachment file name
        // (for example while uploading) ignores the tap.
        messageIv.setOnClickListener {
            menuController.navigationController
                    .goImageFullScreen(messageIv as ImageView, model.getFirstAttachment()?.fileName
                            ?: return@setOnClickListener)
        }
        // Replaced on each bind so retry always resends the message now shown.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
