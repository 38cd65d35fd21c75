@file:JvmName("ActivityScreenKt")

package com.ralvevex.app3885.util.extension.android

import android.app.Activity
import android.view.WindowManager

/**
 * The width of the activity's display in pixels.
 */
val Activity.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

/**
 * The keyboard stays hidden when the screen opens, and when it shows the window pans instead of
 * resizing.
 */
fun setInputHiddenAdjustPan(activity: Activity) {
    activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}
