/*
 * Calls a lambda on every scroll event once the last adapter position is visible. The scroll
 * callback compares the item count with the highest visible position from the private helper,
 * which is read according to the layout manager type.
 */
package com.ralvevex.app3885.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerOverScrollListener(private val layoutManager: RecyclerView.LayoutManager,
                                 private val onOverScrollListener: () -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val itemCount = layoutManager.itemCount
        val lastVisiblePosition = getLastVisiblePosition(layoutManager)
        // With 10 items, showing position 9 passes 9 >= 9. An empty list also passes, since -1 >=
        // -1.
        if (lastVisiblePosition >= itemCount - 1) {
            onOverScrollListener.invoke()
        }
    }

    private fun getLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int {
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                // Passing null makes the manager allocate one entry per span, and the largest
                // entry is the furthest item on screen.
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                lastVisibleItemPositions.max()!!
            }
            else -> {
                throw IllegalArgumentException("Only LinearLayoutManager and StaggeredGridLayoutManager are supported yet. But got " + layoutManager::class.java.simpleName)
            }
        }
    }
}
