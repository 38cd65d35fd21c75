/*
 * Adds a bottom offset read once from resources, or 0 when no context is given.
 */
package com.ralvevex.app3885.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R

/**
 * Space between the rows of a vertical list (under every row but the last).
 */
class VerticalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space = context?.resources?.getDimensionPixelSize(R.dimen.vertical_item_space) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // state.itemCount is the count for this layout pass; with 3 rows, rows 0 and 1 get the
        // space and row 2 gets none. A view with no adapter position gets none either.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = space
        }
    }
}
