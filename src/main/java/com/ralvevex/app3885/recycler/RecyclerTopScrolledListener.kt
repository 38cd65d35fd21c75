/*
 * Calls the supplied callback on scroll events once the last visible position plus the number of
 * laid-out children reaches the item count of a linear list.
 */
package com.ralvevex.app3885.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerTopScrolledListener(private val layoutManager: LinearLayoutManager,
                                  private val listener: TopScrolledListener) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // Example: last visible 12 plus 5 children against 17 items gives 17 >= 17, so it fires.
        if (lastVisibleItem + visibleItemCount >= totalItemCount) listener.onScrolled()
    }

    interface TopScrolledListener {
        fun onScrolled()
    }
}
