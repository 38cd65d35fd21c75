/*
 * Shows text rows for a birth-related profile edit step and keeps at most one row highlighted.
 * Clicking a row first moves the highlight, then passes that row's position to the constructor's
 * callback. setItems replaces the rows and redraws them all, but keeps the stored selection index.
 */
package com.ralvevex.app3885.recycler.adapter.profileedit

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(onProfileEditBirthClickListener: (position: Int) -> Unit)
    : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {

    private val items = arrayListOf<CharSequence>()
    private val onProfileEditBirthClickListener = onProfileEditBirthClickListener
    /**
     * Index of the highlighted row, or NO_SELECTED_POSITION before any click. onBindViewHolder
     * compares each row's position against it.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder {
        return SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))
    }

    override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: List<CharSequence>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Redraws both the clicked row and the previously highlighted row, so the old highlight
     * clears. For example, clicking row 3 after row 1 rebinds rows 3 and 1.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
}
