/*
 * bind lays out the bubble, tints it, fills photo, file name and time, and then sets the
 * listeners. Variants override bind, must call it (CallSuper) and then change colours, so their
 * changes come after the base styling.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodyfile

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
import com.ralvevex.app3885.model.chat.chatmessage.firstAttachment
import com.ralvevex.app3885.util.downloadUrl
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.fileUrl
import com.ralvevex.app3885.util.getDefaultTime
import com.ralvevex.app3885.util.setupMessageBackground

/**
 * Holder for a file message from another member: the file's name in a bubble of the template's
 * colour; a tap downloads the file under its display name.
 */
abstract class BaseSomebodySingleFileMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * Protected so variants can restyle these views after super.bind.
     */
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // The shape is set up first and tinted after, so the tint colours the background that the
        // setup leaves.
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        messageContainer.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader
                .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // Only the first attachment is shown; the text is null when the message has none.
        fileNameTv.text = model.firstAttachment?.displayName
        messageDate.text = model.createdOn.getDefaultTime()
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        messageContainer.setOnClickListener {
            // The attachment is read at tap time. The download is named by its display name and
            // taken from the URL built from its file name.
            val attachment = model.firstAttachment
            downloadUrl(menuController, attachment?.displayName, fileUrl(attachment?.fileName))
        }
        userLogo.setOnClickListener {
            with(model.owner) {
                // Only a client owner opens a profile; for any other member type the tap on the
                // photo does nothing.
                if (memberType == MemberType.CLIENT) {
                    menuController.navigationController.goProfile(id)
                }
            }
        }
    }
}
