/*
 * Binds one link button of a section: it applies the main template's button styling, sets the
 * label and opens the item's URL on click, then returns the styled Button to the caller.
 */
package com.ralvevex.app3885.recycler.holder.page

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.addon.ButtonsItem
import com.ralvevex.app3885.util.openUrl

class ItemButtonLinkViewHolder(itemView: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(itemView) {

    private val button = itemView.findViewById<Button>(R.id.section_link_btn)

    fun bind(buttonsItem: ButtonsItem): Button {
        with(button) {
            menuController.mainTemplate.initButton(this, menuController)
            text = buttonsItem.name
            setOnClickListener { openUrl(context, buttonsItem.url) }
            return button
        }
    }
}
