/*
 * Binds a chat row for a single video sent by someone else. It loads the sender avatar and the
 * first attachment's thumbnail through the menu controller's image downloader, shows the creation
 * time and wires the click handlers. Subclasses override bind to add theme-specific styling.
 * CallSuper marks the shared loading and listener setup as required, so overrides must call
 * through.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodysinglevideo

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
import com.ralvevex.app3885.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleVideoMessageViewHolder(
        root: View,
        protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val videoContainer: View = root.findViewById(R.id.preview_placeholder)
    protected val imageMessage: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        imageDownloader.downloadArtyGeekImage(imageMessage, model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder)
        messageDate.text = model.createdOn.getDefaultTime()

        // Listeners are replaced on every bind because RecyclerView reuses holders. The click
        // lambdas capture this model, so rebinding keeps taps pointing at the message now shown.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val sender = model.owner
            // Only senders of CLIENT member type open a profile; taps on any other sender's avatar
            // do nothing.
            if (sender.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(sender.id)
            }
        }

        imageMessage.setOnClickListener {
            val attachment = model.getFirstAttachment()
            menuController.navigationController.goVideoFullScreen(imageMessage, attachment?.thumbnail, attachment?.fileName!!)
        }
    }
}
