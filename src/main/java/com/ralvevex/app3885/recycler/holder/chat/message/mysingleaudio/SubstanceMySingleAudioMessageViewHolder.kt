/*
 * Substance-theme version of the own-audio row. After the shared binding it loads the sender's
 * avatar and restyles the AudioView with grey-theme text, a grey Lottie animation and a
 * brand-coloured play button. No extra listeners are added, so only the base retry handling
 * applies.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        // Reloaded on every bind because the holder may be reused for a message from another
        // sender; the placeholder shows until the download finishes.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // These styling calls come after super.bind, so they apply to the AudioView after its
        // player has been reset.
        audioView.setDurationViewTextColor(R.color.text_color_primary_substance)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_substance)
        audioView.setPlayButtonColor(menuController.brandColor)
    }
}
