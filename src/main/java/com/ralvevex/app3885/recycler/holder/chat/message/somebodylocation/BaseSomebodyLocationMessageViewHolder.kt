/*
 * bind lays out and tints the bubble, fills photo, address and time, and then sets the listeners.
 * Variants override bind, must call it (CallSuper) and then add their own views or colours.
 */
package com.ralvevex.app3885.recycler.holder.chat.message.somebodylocation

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
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.getDefaultTime
import com.ralvevex.app3885.util.setupMessageBackground
import org.greenrobot.eventbus.EventBus

/**
 * Holder for a location sent by another member: its address in a bubble of the template's colour.
 * A tap posts the coordinates on the EventBus, as for the user's own locations, and the chat room
 * shows them on the map.
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * Protected so variants can restyle these views after super.bind.
     */
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        messageContainer.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader
                .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // Empty when the message carries no location.
        addressTv.text = model.location?.address
        messageDate.text = model.createdOn.getDefaultTime()
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        messageContainer.setOnClickListener {
            // Posted only when both location and coordinates exist. The coordinates object itself
            // is the event, so subscribers receive it by its type.
            model.location?.coordinates?.let { EventBus.getDefault().post(it) }
        }
        userLogo.setOnClickListener {
            with(model.owner) {
                // Only a client owner opens a profile; for any other member type the tap does
                // nothing.
                if (memberType == MemberType.CLIENT) {
                    menuController.navigationController.goProfile(id)
                }
            }
        }
    }
}
