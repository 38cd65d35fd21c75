package com.ralvevex.app3885.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R

/**
 * Spacing of the booking screens' horizontal pickers (dates, times, staff): a margin before the
 * first and after the last item and a smaller gap between items.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val edgeSpace = context?.resources?.getDimensionPixelSize(R.dimen.booking_list_edge_space) ?: 0
    private val itemSpace = context?.resources?.getDimensionPixelSize(R.dimen.booking_list_item_space) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) edgeSpace else itemSpace / 2
        outRect.right = if (position == state.itemCount - 1) edgeSpace else itemSpace / 2
    }
}
