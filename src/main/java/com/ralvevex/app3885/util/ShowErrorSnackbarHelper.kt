package com.ralvevex.app3885.util

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app3885.R
import com.google.android.material.snackbar.Snackbar

/**
 * Message priority is errorId (when a resource id), then a non-empty errorMsg, then the generic server error string.
 * The snackbar stays until dismissed.
 */
fun showSnackbar(view: View, @StringRes errorId: Int?, errorMsg: String?, onClickListener: (view: View) -> Unit) {
    var errorToShow = errorId?.takeIf { it.isResourceId() }?.let { view.context.getString(it) }
    if (errorToShow == null) {
        errorToShow = if (errorMsg.isNullOrEmpty()) {
            view.context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        } else {
            errorMsg
        }
    }
    val snackbar = Snackbar.make(view, errorToShow!!, Snackbar.LENGTH_INDEFINITE)
        .setActionTextColor(Color.WHITE)
    snackbar.setAction(R.string.TRY_AGAIN) { onClickListener(it) }
    snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        .setTextColor(Color.WHITE)
    snackbar.show()

    // Runs on the first pre-draw after show() has attached the view, then unregisters itself so it
    // runs only once.
    snackbar.view.viewTreeObserver.addOnPreDrawListener(
        object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)
                // Drop the coordinator behavior attached to the snackbar view
                (snackbar.view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = null
                // Returning true lets the frame draw.
                return true
            }
        }
    )
}

/**
 * Error callbacks hand on the HTTP status code (-1 when no answer came) where a string resource
 * may also stand: only a resource id (its package byte set) is looked up as a string.
 */
fun Int.isResourceId() = this >= 0x01000000
