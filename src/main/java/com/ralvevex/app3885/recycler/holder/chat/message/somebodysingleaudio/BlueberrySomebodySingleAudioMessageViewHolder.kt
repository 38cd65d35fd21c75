/*
 * Styles the shared audio row for one theme. After the base bind sets the bubble and the player
 * source, it recolors the duration text and play button with the brand color and sets this theme's
 * voice animation.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.view.audioplayer.AudioView

class BlueberrySomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener
    ) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        // These calls run on every bind, after the base work, so each reused row gets the theme
        // colors again.
        with(audioView) {
            setDurationViewTextColor(menuController.brandColor)
            setPlayButtonColor(menuController.brandColor)
            setLottieAnimation(R.raw.chat_voice_grey_blueberry)
        }
    }

}
