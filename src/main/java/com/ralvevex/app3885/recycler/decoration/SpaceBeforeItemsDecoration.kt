package com.ralvevex.app3885.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// cover only GridLayoutManager and LinearLayoutManager
class SpaceBeforeItemsDecoration(private val space : Int) : RecyclerView.ItemDecoration () {

    /**
     * Gives top space to the first row only, meaning positions below the column count: position 0
     * in a linear list, or 0..2 in a three-span grid. This decoration leaves the offsets of all
     * other items untouched.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager;
        // The grid check must come before the linear one, since a GridLayoutManager also matches
        // LinearLayoutManager.
        val colCount = when (layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount;
            is LinearLayoutManager -> 1;
            else -> {
                throw IllegalArgumentException("Unsupported layoutManager type: ${parent.layoutManager!!.javaClass!!.name}");
            }
        }

        val itemPosition = parent.getChildAdapterPosition(view)

        if (itemPosition < colCount) {
            outRect.bottom = 0;
            outRect.top = space;
        }
    }
}
