/*
 * Draws a divider drawable over each visible child as a horizontal line under the child and a
 * vertical strip at its right edge, which forms grid lines. The drawable is a bundled divider by
 * default, or one chosen by resource id.
 */
package com.ralvevex.app3885.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R

class GridDividerItemDecoration : RecyclerView.ItemDecoration {

    private val mDivider: Drawable

    constructor(context: Context) {
        mDivider = context.resources.getDrawable(R.drawable.simple_recycler_divider);
    }

    constructor(context: Context, @DrawableRes drawableId: Int) {
        mDivider = context.resources.getDrawable(drawableId);
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft;
        val right = parent.width - parent.paddingRight;

        val childCount = parent.childCount;
        for (i in 0..(childCount - 1)) {
            val child = parent.getChildAt(i);

            val params = child.layoutParams as RecyclerView.LayoutParams;
            val bottom = child.bottom + params.bottomMargin;
            // Although it is named top, this is the lower edge: the line runs from the child's
            // bottom down by the divider's height, across the padded width.
            val top = bottom + mDivider.intrinsicHeight;

            mDivider.setBounds(left, bottom, right, top)
            mDivider.draw(canvas);
            // Subtracting the same width gives leftSide equal to child.right, so the strip starts
            // at the child's right edge. Example: right 200 and width 2 give a strip at 200..202.
            val rightSide = child.right + mDivider.intrinsicWidth
            val leftSide = rightSide - mDivider.intrinsicWidth
            val topSide = child.top + params.topMargin;
            val bottomSide = child.bottom + params.bottomMargin;
            mDivider.setBounds(leftSide, topSide, rightSide, bottomSide)
            mDivider.draw(canvas);
        }
    }
}
