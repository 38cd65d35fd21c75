/*
 * Drawer row style with a white badge, brand-coloured badge text and a per-item icon.
 */
package com.ralvevex.app3885.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.DrawerItem

class SubstanceDrawerViewHolder(itemView: View, brandColor: Int) :
        BaseDrawerViewHolder(itemView, brandColor) {

    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    override val backgroundColor = Color.WHITE

    override val textColor = brandColor

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // Runs after the base bind, and items bound here need a non-null iconId because !! throws
        // otherwise.
        iconView.setImageResource(drawerItem.iconId!!)
    }
}
