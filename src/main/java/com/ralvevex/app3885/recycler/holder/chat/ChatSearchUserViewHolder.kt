/*
 * Binds a found user's name and photo, and tints the start-chat icon with the brand colour. The
 * whole row and the icon share one listener, which hands the model to the search screen.
 */
package com.ralvevex.app3885.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app3885.model.chat.search.newuserconversation.fullName
import com.ralvevex.app3885.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app3885.util.extension.android.colorizeDrawable

/**
 * A user found by the chat search who has no conversation with the user yet; a tap starts one.
 */
class ChatSearchUserViewHolder(root: View,
                               private val menuController: MenuController,
                               private val listener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val userNameTv: TextView = root.findViewById(R.id.user_name)
    private val startChatIv: ImageView = root.findViewById(R.id.start_chat)

    fun bind(model: NewUserConversationModel) {
        userNameTv.text = model.fullName
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.imageName, R.drawable.placeholder_user_image)
        startChatIv.drawable?.colorizeDrawable(menuController.brandColor)
        // The listener is created in each bind, so it holds this bind's model and not the model of
        // an earlier use of the recycled row.
        val onClick = View.OnClickListener { listener.onCreateConversationClicked(model) }
        itemView.setOnClickListener(onClick)
        startChatIv.setOnClickListener(onClick)
    }
}
