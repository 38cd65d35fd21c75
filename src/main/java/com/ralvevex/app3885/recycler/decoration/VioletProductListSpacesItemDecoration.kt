package com.ralvevex.app3885.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * A decoration that allows you to make different offset between different grid items.
 * Designed for Violet design.
 */
class VioletProductListSpacesItemDecoration(
        private val sizeGridSpacingInside: Int,
        private val sizeGridSpacingTopBottom: Int,
        private val sizeGridSpacingRightLeft: Int,
        private val gridSize: Int) : RecyclerView.ItemDecoration() {

    /**
     * Carries state between calls: a first-in-row item sets it and the next item in the same row
     * reads it, so results depend on items being measured in row order.
     */
    private var needLeftSpacing = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Cell width once the inside gaps are taken out. Example: parent 1000, inside 20, gridSize
        // 3 gives (1000 - 40) / 3 = 320, and 1000 / 3 - 320 = 13 for sizeWithPadding.
        val width = ((parent.width.toFloat() - (sizeGridSpacingInside * (gridSize - 1))) / gridSize).toInt()
        val sizeWithPadding = parent.width / gridSize - width

        val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition

        // The first row gets the outer top spacing and later rows get the inside gap.
        if (itemPosition < gridSize) {
            outRect.top = sizeGridSpacingTopBottom
        } else {
            outRect.top = sizeGridSpacingInside
        }
        // First item in a row: outer spacing on the left
        if (itemPosition % gridSize == 0) {
            outRect.left = sizeGridSpacingRightLeft
            outRect.right = sizeWithPadding
            needLeftSpacing = true
        }
        // Last item in a row: outer spacing on the right
        else if ((itemPosition + 1) % gridSize == 0) {
            needLeftSpacing = false

            outRect.right = sizeGridSpacingRightLeft
            outRect.left = sizeWithPadding
        }
        // Item that follows the first one in a row
        else if(needLeftSpacing) {
            needLeftSpacing = false
            outRect.left = sizeGridSpacingInside - sizeWithPadding

            //next to the last item in a row
            if ((itemPosition+2) % gridSize == 0) {
                outRect.right = sizeGridSpacingInside - sizeWithPadding
            } else {
                outRect.right = sizeGridSpacingInside /2
            }
        } else {
            //next to the last item in a row
            if ((itemPosition+2) % gridSize == 0) {
                needLeftSpacing = false
                outRect.left = sizeGridSpacingInside /2
                outRect.right = sizeGridSpacingInside - sizeWithPadding
            } else {
                needLeftSpacing = false
                outRect.left = sizeGridSpacingInside /2
                outRect.right = sizeGridSpacingInside /2
            }
        }
        val currentPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // Only the last two adapter positions get outer bottom spacing. The adapter must be
        // attached, or this throws.
        if (currentPosition == adapter!!.itemCount - 1 || currentPosition == adapter.itemCount - 2) {
            outRect.bottom = sizeGridSpacingTopBottom
        } else {
            outRect.bottom = 0
        }
    }
}
