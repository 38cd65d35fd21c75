/*
 * Sends the range of fully visible item positions to a callback when scrolling stops, and only
 * when the range differs from the one last reported.
 */
package com.ralvevex.app3885.recycler.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.Volatile

class ItemWindowChangedOnScrollListener(val layoutManager: LinearLayoutManager,
                                        val onItemWindowChanged: (Pair<Int, Int>) -> Unit) : RecyclerView.OnScrollListener() {
    /**
     * Both start at -1, so a first idle window of (-1, -1), with no item fully visible, is not
     * reported.
     */
    @Volatile var previousFirstPosition = -1
    @Volatile var previousLastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the idle state counts, so positions passed during a drag or fling are never
        // reported.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // A change at either end is enough; moving from (3, 7) to (3, 8) reports (3, 8).
        if (firstVisibleItemPosition != previousFirstPosition || lastVisibleItemPosition != previousLastPosition) {
            onItemWindowChanged(Pair(firstVisibleItemPosition, lastVisibleItemPosition))
            previousFirstPosition = firstVisibleItemPosition
            previousLastPosition = lastVisibleItemPosition
        }
    }
}
