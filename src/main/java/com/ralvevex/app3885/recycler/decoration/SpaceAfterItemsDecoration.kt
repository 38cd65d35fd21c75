/*
 * Adds bottom space under the last row of a grid or linear list, so the final items do not touch
 * the end of the list.
 */
package com.ralvevex.app3885.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceAfterItemsDecoration(private val space : Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager;
        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be checked first to
        // read its span count.
        val colCount = when (layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount;
            is LinearLayoutManager -> 1;
            else -> {
                throw IllegalArgumentException("Unsupported layoutManager type: ${parent.layoutManager?.javaClass?.name}");
            }
        }

        val itemCount = state.itemCount;
        // This is the size of the last row. With 3 columns, 7 items give 1, so only position 6
        // gets space; 6 items give 0, so the whole row 3..5 does.
        val lastRowCount = itemCount % colCount;
        val lastCount = if (lastRowCount != 0) lastRowCount else colCount;

        val itemPosition = parent.getChildAdapterPosition(view)

        if (itemPosition >= state.itemCount - lastCount) {
            outRect.bottom = space;
            outRect.top = 0;
        }
    }
}
