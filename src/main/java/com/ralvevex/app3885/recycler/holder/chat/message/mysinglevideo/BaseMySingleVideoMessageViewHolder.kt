/*
 * Binds an outgoing single-video chat message into a recycler row. bind switches the flipper
 * between play and loading, loads or clears the thumbnail, and hands the date text and retry
 * button to ChatMessageStatusHelper. It then installs the click listeners. Subclasses extend bind
 * and setListeners and must call super, because both are marked CallSuper. Since bind calls
 * setListeners last, an overriding setListeners runs after every view is populated. The listeners
 * capture the model from the latest bind, so a recycled holder acts on its current message.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mysinglevideo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(root: View, protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageIv: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)
    private val loadingVf: ViewFlipper = root.findViewById(R.id.loading_view_flipper)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // PLAY_CHILD is 0 and LOADING_CHILD is 1, so an uploading message (isUploading true) shows
        // flipper child 1 and any other shows child 0.
        loadingVf.displayedChild = if (isUploading) LOADING_CHILD else PLAY_CHILD
        // A message that has attachmentModel set, or whose attachments list is null, gets no
        // remote thumbnail. Clearing the drawable keeps a recycled row from showing the previous
        // message's image.
        if (model.attachmentModel != null || model.attachments == null) {
            messageIv.setImageDrawable(null)
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(
                    messageIv, model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder)
        }
        // Runs on every bind, so the date text and retry button always reflect this model's
        // status, whichever message the row showed before.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        //open the video: YouTube links externally, other videos fullscreen
        messageIv.setOnClickListener {
            // The type is read from the raw attachments list. For a YouTube attachment, fileName
            // is parsed as a URI and opened with ACTION_VIEW through the date view's context.
            if (model.attachments?.firstOrNull()?.type == ServerAttachmentType.YOUTUBE) {
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse(model.getFirstAttachment()?.fileName))
                messageDateTv.context.startActivity(intent)
            } else {
                // The video source is fileName, falling back to url. If both are null, the click
                // returns early and nothing opens.
                menuController.navigationController.goVideoFullScreen(messageIv,
                        model.getFirstAttachment()?.thumbnail,
                        model.getFirstAttachment()?.fileName
                                ?: model.getFirstAttachment()?.url ?: return@setOnClickListener)
            }

        }

        //retry uploading
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(model)
        }
    }

    companion object {
        private const val PLAY_CHILD = 0
        private const val LOADING_CHILD = 1
    }
}
