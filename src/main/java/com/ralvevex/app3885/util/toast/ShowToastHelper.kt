@file:JvmName("ShowToastHelperKt")

package com.ralvevex.app3885.util.toast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.isResourceId

/**
 * Shows the message in a toast coloured for its type. duration is Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
@JvmOverloads
fun showToast(context: Context, message: String, type: ToastType, duration: Int = Toast.LENGTH_SHORT) {
    val density = context.resources.displayMetrics.density
    val horizontalPadding = (16 * density).toInt()
    val verticalPadding = (10 * density).toInt()
    val textView = TextView(context).apply {
        text = message
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        background = GradientDrawable().apply {
            cornerRadius = 8 * density
            setColor(ContextCompat.getColor(context, type.backgroundColorRes))
        }
    }
    Toast(context.applicationContext ?: context).apply {
        @Suppress("DEPRECATION")
        view = textView
        this.duration = duration
        show()
    }
}

@JvmOverloads
fun showToast(context: Context, @StringRes messageId: Int, type: ToastType, duration: Int = Toast.LENGTH_SHORT) =
        showToast(context, context.getString(messageId), type, duration)

@JvmName("showToastFrom")
@JvmOverloads
fun Context.showToast(@StringRes messageId: Int, type: ToastType, duration: Int = Toast.LENGTH_SHORT) =
        showToast(this, messageId, type, duration)

/**
 * Shows an error toast. The text is the string of errorId when it is a resource id, else errorMsg when it is
 * not empty, else the generic server error.
 */
fun showErrorToast(context: Context, @StringRes errorId: Int?, errorMsg: String?) {
    val message = errorId?.takeIf { it.isResourceId() }?.let { context.getString(it) }
            ?: errorMsg?.takeIf { it.isNotEmpty() }
            ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
    showToast(context, message, ToastType.ERROR, Toast.LENGTH_LONG)
}

fun showErrorToast(context: Context, @StringRes errorId: Int) = showErrorToast(context, errorId, null)

@JvmName("showErrorToastFrom")
fun Context.showErrorToast(@StringRes errorId: Int?, errorMsg: String?) = showErrorToast(this, errorId, errorMsg)

@JvmName("showErrorToastFrom")
fun Context.showErrorToast(@StringRes errorId: Int) = showErrorToast(this, errorId, null)
