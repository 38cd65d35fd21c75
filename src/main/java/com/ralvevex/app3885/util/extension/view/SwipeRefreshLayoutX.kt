package com.ralvevex.app3885.util.extension.view

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stops the refresh indicator and drops its drawing cache and animation, so a layout torn down in
 * the middle of a refresh leaves no frozen spinner on top of the next screen.
 */
fun SwipeRefreshLayout.destroy() {
    isRefreshing = false
    destroyDrawingCache()
    clearAnimation()
}
