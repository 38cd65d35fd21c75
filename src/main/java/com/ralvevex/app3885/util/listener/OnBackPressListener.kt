package com.ralvevex.app3885.util.listener

/**
 * A screen that may handle the back key itself. onBackPressed returns true when it handled the
 * key, false (the default) to let the navigation go back.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean = false
}
