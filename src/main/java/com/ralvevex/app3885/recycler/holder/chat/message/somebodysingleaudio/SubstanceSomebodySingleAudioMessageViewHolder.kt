/*
 * Binds the shared audio row and then changes only one thing for this theme, the voice animation.
 * The bubble color and listeners come from the base bind.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.view.audioplayer.AudioView

class SubstanceSomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener
    ) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        // This is set after super.bind on every bind, so a reused row always shows this animation.
        audioView.setLottieAnimation(R.raw.chat_voice_white_substance)
    }

}
