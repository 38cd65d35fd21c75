package com.ralvevex.app3885.recycler.holder.chat.message.somebodylocation

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.util.extension.android.colorizeDrawable

/**
 * Substance variant: a location icon beside the address; the bubble takes the brand colour, so
 * the icon and the address are white.
 */
class SubstanceSomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        locationIcon.drawable.colorizeDrawable(Color.WHITE)
        addressTv.setTextColor(Color.WHITE)
    }
}
