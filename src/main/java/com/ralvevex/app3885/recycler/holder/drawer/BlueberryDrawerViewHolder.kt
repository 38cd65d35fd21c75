/*
 * Drawer row style with a brand-coloured badge carrying white text, the reverse of the Substance
 * row.
 */
package com.ralvevex.app3885.recycler.holder.drawer

import android.graphics.Color
import android.view.View

class BlueberryDrawerViewHolder(itemView: View,
                                brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {

    override val backgroundColor = brandColor

    override val textColor = Color.WHITE
}
