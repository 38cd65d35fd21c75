/*
 * Fills one row of the birth-data edit list: the row shows the given text, and its selection
 * marker is visible only when isSelected is true.
 */
package com.ralvevex.app3885.recycler.holder.profileedit

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

class SubstanceProfileEditBirthViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val dataView by view<TextView>(R.id.data)
    private val selectedView by view<ImageView>(R.id.selected_view)

    /**
     * Both views are set on every call, so a recycled row keeps nothing from its previous item.
     */
    fun bind(value: CharSequence, isSelected: Boolean) {
        dataView.text = value
        selectedView.setVisible(isSelected)
    }
}
