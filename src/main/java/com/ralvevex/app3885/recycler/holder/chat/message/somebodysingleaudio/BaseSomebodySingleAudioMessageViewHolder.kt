/*
 * Binds a chat message from another member that has one audio attachment into a reused list row,
 * setting the avatar, tinted bubble, audio player and time. Each holder gets its own player in
 * init, and bind resets that player before pointing it at the attachment's URL, so a reused row
 * starts clean. Subclasses override bind, must call this version first (CallSuper), and then
 * restyle the audio view. Listeners are set again on every bind, so they always capture the
 * message the row shows now.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleaudio

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.MemberType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app3885.util.audioUrl
import com.ralvevex.app3885.util.getDefaultTime
import com.ralvevex.app3885.util.setupMessageBackground
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseSomebodySingleAudioMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    init {
        // Throws ClassCastException if the activity is not a Context. The player is set once per
        // holder and kept across binds.
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity as Context))
    }

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener
    ) {
        // Stops whatever the player was doing for the previously bound message before this row
        // shows a new one.
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        messageContainer.background.colorizeDrawable(
            menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader
            .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val attachment = model.getFirstAttachment()
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // The message must have a first attachment with a file name, and audioUrl must return
        // non-null for it. If either is missing, bind throws a NullPointerException.
        audioView.setPlayingFileSource(audioUrl(attachment?.fileName ?: throw NullPointerException())!!)
        messageDate.text = model.createdOn.getDefaultTime()
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener({
            with(model.owner) {
                // Only CLIENT owners open a profile. Taps on an avatar of any other member type do
                // nothing.
                if (memberType == MemberType.CLIENT) {
                    menuController.navigationController.goProfile(id)
                }
            }
        })
    }

}
