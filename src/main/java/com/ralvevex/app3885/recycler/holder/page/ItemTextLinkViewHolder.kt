/*
 * Binds one ButtonsItem to a single TextView link: the text shows the item's name, a tap opens the
 * item's URL, and both the text and its first relative compound drawable are tinted with the color
 * parsed from the menu config held by the MenuController. bind returns the same TextView so the
 * caller can place or reuse it.
 */
package com.ralvevex.app3885.recycler.holder.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.addon.ButtonsItem
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.openUrl

class ItemTextLinkViewHolder(itemView: View,
                             private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val textLink = itemView.findViewById<TextView>(R.id.section_link_tv)

    fun bind(buttonsItem: ButtonsItem) : TextView {
        val color = menuController.menuConfigStorage.menuConfig.parsedColor()

        setColors(color)
        setTextLink(buttonsItem)

        return textLink!!
    }

    private fun setTextLink(buttonsItem: ButtonsItem) {
        textLink.text = buttonsItem.name

        textLink.setOnClickListener { openUrl(textLink.context, buttonsItem.url) }
    }

    private fun setColors(color: Int) {
        // Index 0 of compoundDrawablesRelative is the start drawable, which follows layout
        // direction.
        textLink.compoundDrawablesRelative[0].colorizeDrawable(color)
        textLink.setTextColor(color)
    }
}
