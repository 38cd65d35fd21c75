package com.ralvevex.app3885.util

import android.view.View

private const val MULTIPLE_CLICK_DELAY_MS = 1000L

/**
 * Disables the view for a second so a quick second tap does not run its action twice.
 */
fun View.preventMultipleClick() {
    isEnabled = false
    postDelayed({ isEnabled = true }, MULTIPLE_CLICK_DELAY_MS)
}
