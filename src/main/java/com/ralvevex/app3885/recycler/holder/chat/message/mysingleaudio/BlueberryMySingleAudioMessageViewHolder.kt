/*
 * Blueberry-theme version of the own-audio row. It runs the shared binding first, then tints the
 * bubble with the brand colour, sets the white Lottie voice animation and turns off swiping for
 * the row. It also adds a remove button, whose listener is wired alongside the base retry
 * listener.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.FrameLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.view.audioplayer.AudioView
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.render_message_container)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        // Runs after super.bind, so the tint acts on whatever background the base step left on
        // messageView.
        with(messageView) { colorizeDrawable(background, menuController.brandColor) }
        // Set again on every bind, so a recycled row always shows this theme's animation.
        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)

        swipeLayout.setSwipeEnabled(false) // for Blueberry this functionality is not supported now
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // adapterPosition is read when the tap happens, not at bind time, so the callback gets the
        // row's current place; RecyclerView returns NO_POSITION (-1) if the holder is no longer
        // attached to a position.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }
}
