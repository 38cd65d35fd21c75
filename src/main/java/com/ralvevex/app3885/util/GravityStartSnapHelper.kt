/*
 * Both overrides measure with a horizontal OrientationHelper and pick the edge by isRtl, so they
 * must agree on which edge counts. findSnapView chooses the visible child whose leading edge is
 * nearest the padded leading edge. calculateDistanceToFinalSnap then returns the horizontal scroll
 * that closes that gap. Vertical lists keep LinearSnapHelper's centring in findSnapView and get a
 * zero distance here.
 */
package com.ralvevex.app3885.util

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list so that an item's start edge lines up with the list's start padding
 * (the end edge in right-to-left layouts), rather than centring it.
 */
class GravityStartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val distance = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = OrientationHelper.createHorizontalHelper(layoutManager)
            distance[0] = if (isRtl(layoutManager)) {
                helper.getDecoratedEnd(targetView) - helper.endAfterPadding
            } else {
                // Example: an item starting at 40px with 16px start padding gives 24, a scroll of
                // 24px that brings its start to the padding.
                helper.getDecoratedStart(targetView) - helper.startAfterPadding
            }
        }
        return distance
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (!layoutManager.canScrollHorizontally() || layoutManager.childCount == 0) {
            // Empty or vertical lists use the parent's centre-based choice.
            return super.findSnapView(layoutManager)
        }
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        val rtl = isRtl(layoutManager)
        // On a tie, minByOrNull keeps the first child in layout order.
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }.minByOrNull {
            if (rtl) Math.abs(helper.getDecoratedEnd(it) - helper.endAfterPadding)
            else Math.abs(helper.getDecoratedStart(it) - helper.startAfterPadding)
        }
    }

    private fun isRtl(layoutManager: RecyclerView.LayoutManager) =
            layoutManager.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
