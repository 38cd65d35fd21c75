/*
 * Calls the supplied callback on every scroll event while the end of a linear list is on screen.
 */
package com.ralvevex.app3885.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerBottomScrolledListener(private val layoutManager: LinearLayoutManager,
                                     private val listener: BottomScrolledListener) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // Example: first visible 17 plus 4 laid-out children against 21 items gives 21 >= 21, so
        // it fires.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) listener.onScrolled()
    }

    interface BottomScrolledListener {
        fun onScrolled()
    }
}
