/*
 * Draws a divider drawable over the list so that each visible child is boxed. The first child gets
 * a line above it, every child gets a line below it, and vertical strips at the list's padded left
 * and right edges run the height of each child.
 */
package com.ralvevex.app3885.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R

class FourSquareBorderItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val mDivider: Drawable =  context.resources.getDrawable(R.drawable.four_square_recycler_divider)

    /**
     * Left and right come from the parent's padding, not from the child, so the side strips sit at
     * the list edges. Example: width 400, padding 16 on each side and divider width 2 give strips
     * at 16..18 and 382..384.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val top = child.top + lp.topMargin
            // Only the first visible child gets a top line, because each later child already sits
            // under the bottom line of the child above it.
            if (i == 0) {
                drawDivider(c, left, top, right, top + mDivider.intrinsicHeight)
            }
            val bottom = child.bottom + lp.bottomMargin
            drawDivider(c, left, bottom, right, bottom + mDivider.intrinsicHeight)
            drawDivider(c, left, top, left + mDivider.intrinsicWidth, bottom + mDivider.intrinsicHeight)
            drawDivider(c, right - mDivider.intrinsicWidth, top, right, bottom + mDivider.intrinsicHeight)
        }
    }

    private fun drawDivider(c: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        mDivider.setBounds(left, top, right, bottom)
        mDivider.draw(c)
    }
}
