/*
 * Binds a chat message from another member that carries one image. It loads the sender's avatar
 * and the first attachment into the rounded image view, shows the time and sets the tap actions.
 * Subclasses add theme styling around this bind, which CallSuper requires them to call. Click
 * listeners are replaced on each bind, so they act on the current message.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleimage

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

abstract class BaseSomebodySingleImageMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val imageView: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader
            .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // A missing attachment passes a null file name to the downloader here, unlike the image
        // click handler below.
        menuController.imageDownloader
            .downloadArtyGeekImage(imageView, model.getFirstAttachment()?.fileName, R.drawable.image_placeholder)
        messageDate.text = model.createdOn.getDefaultTime()
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener({
            with(model.owner) {
                // Only CLIENT owners open a profile. Taps on any other member type do nothing.
                if (memberType == MemberType.CLIENT) {
                    menuController.navigationController.goProfile(id)
                }
            }

        })
        imageView.setOnClickListener(
            {
                // The file name is read at tap time. A message with no attachment or no file name
                // throws a NullPointerException here.
                menuController.navigationController.goImageFullScreen(imageView, model.getFirstAttachment()?.fileName ?: throw NullPointerException())
            }
        )
    }

}
