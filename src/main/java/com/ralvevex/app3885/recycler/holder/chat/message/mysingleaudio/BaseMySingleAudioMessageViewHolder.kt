/*
 * Binds one of the user's own audio messages into a recycled chat row. The views are looked up
 * once, when the holder is created, and are reused for every message later bound to it. bind runs
 * in a fixed order: reset the AudioView's player, style the bubble, choose a playable source, show
 * the send status, then wire the listeners. Themed subclasses override bind and initListeners and
 * call the super versions first, as CallSuper requires, then restyle views the base has already
 * prepared.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mysingleaudio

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
import com.ralvevex.app3885.util.audioUrl
import com.ralvevex.app3885.util.setupMessageBackground
import com.ralvevex.app3885.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

/**
 * Holds the parts every theme shares; subclasses reach the views through the protected fields,
 * while retryBtn stays private and is only wired here.
 */
abstract class BaseMySingleAudioMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val audioView = root.findViewById<AudioView>(R.id.audio_view)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  isUploading: Boolean,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // A recycled holder may still hold a player from the message it showed before, so each
        // bind attaches a player for the current activity and stops it before giving it a new
        // source.
        audioView.apply {
            setPlayer(ExoAudioPlayer.from(menuController.activity))
            stop()
        }
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        // While uploading there is no attachment file name yet, so the local recording plays.
        val fileSource = audioUrl(model.getFirstAttachment()?.fileName) ?: model.attachmentModel?.fileUri?.toString()
        audioView.apply {
            setOnPlayPauseClickListener(onPlayPauseClickListener)
            // When there is neither an attachment file name nor a local URI, setPlayingFileSource
            // is skipped and the view keeps whatever source it already had.
            if (fileSource != null) setPlayingFileSource(fileSource)
        }
        // Shows the send status beside the date, using the retry button and the brand colour.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Listeners are set last, on every bind, so their closures capture the message that is now
        // shown and not one from an earlier bind.
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
