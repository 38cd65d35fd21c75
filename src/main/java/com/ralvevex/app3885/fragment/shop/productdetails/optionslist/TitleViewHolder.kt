/*
 * Holds a group title row, looking up its TextView once so that bind only sets the group name
 * text.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.optionslist

import android.view.View
import android.widget.TextView

import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    val title = root.findViewById<View>(R.id.title) as TextView

    fun bind(name: String) {
        title.text = name
    }
}
