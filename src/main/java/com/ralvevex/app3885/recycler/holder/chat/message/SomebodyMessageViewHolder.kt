/*
 * Renders a message sent by someone else in a chat room. bind styles the container from the chosen
 * background type, then tints it with the template's color for other people's messages. It loads
 * the sender's avatar and shows the body and time. Last, it wires a tap on the avatar that opens
 * the profile only for client members. Views are looked up once in the constructor and reused,
 * since RecyclerView recycles holders across messages.
 */
package com.ralvevex.app3885.recycler.holder.chat.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.MemberType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.util.getDefaultTime
import com.ralvevex.app3885.util.setupMessageBackground
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.isVisible
import com.ralvevex.app3885.util.extension.android.setVisible

class SomebodyMessageViewHolder(root: View,
                                private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val messageTv = root.findViewById<TextView>(R.id.message)
    private val messageContainer = root.findViewById<View>(R.id.message_container)
    private val userPhotoCardView = root.findViewById<CardView>(R.id.user_photo_card_view)
    private val messageDate = root.findViewById<TextView>(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        // Tinting runs after setupMessageBackground so the color lands on whatever background
        // drawable that call left on the container.
        with(messageContainer.background) {
            colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        }

        menuController.imageDownloader
                .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val body = model.body
        // A null or empty body hides the text view; visibility is set on every bind because a
        // recycled holder may still carry the previous message's state.
        messageTv.isVisible = !body.isNullOrEmpty()
        if (messageTv.isVisible) {
            messageTv.text = body
        }
        messageDate.text = model.createdOn.getDefaultTime()

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // Re-set on each bind so the captured model is the message now shown; owners of any other
        // member type get no navigation.
        userLogo.setOnClickListener {
            with(model.owner) {
                if (memberType == MemberType.CLIENT) {
                    menuController.navigationController.goProfile(id)
                }
            }
        }
    }
}
