/*
 * Keeps a content view's bottom padding equal to the part of the screen lying below the window's
 * visible frame, so the content moves above the soft keyboard. The layout listener is attached on
 * construction and on every enable() call, and detached by disable(); below KitKat it is never
 * attached. hideKeyboard is a separate static helper.
 */
package com.ralvevex.app3885.util

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class AdjustKeyboardUtil(act: Activity, private val contentView: View) {

    private val decorView: View
    // kept as a single instance so that disable() removes the same listener that was added
    private val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    init {
        decorView = act.window.decorView

        onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect().apply {
                decorView.getWindowVisibleDisplayFrame(this)
            }
            val resources = decorView.context.resources
            val displayMetrics = resources.displayMetrics
            // Screen height minus the visible frame's bottom: for example, 1920 − 1200 gives a
            // bottom padding of 720, while 0 means nothing covers the bottom.
            val diff = displayMetrics.heightPixels - rect.bottom

            if (diff != 0) {
                // manage padding only when it is needed
                if (contentView.paddingBottom != diff) {
                    // Left, top and right padding are also set to 0.
                    contentView.setPadding(0, 0, 0, diff)
                }
            } else {
                if (contentView.paddingBottom != 0) {
                    contentView.setPadding(0, 0, 0, 0)
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Removing first stops repeated enable() calls from registering the listener twice.
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    companion object {

        fun hideKeyboard(act: Activity?) {
            // With no activity or no focused view there is no window token, so nothing happens.
            if (act?.currentFocus != null) {
                val inputMethodManager = act.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
            }
        }
    }
}
