@file:JvmName("ActivityKt")

package com.ralvevex.app3885.util.extension.android

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.annotation.IdRes
import com.ralvevex.app3885.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app3885.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

/**
 * This context as the given type, which the hosting activity must implement; throws a
 * ClassCastException naming the missing type otherwise.
 */
fun <T> Context?.castActivity(clazz: Class<T>): T {
    if (!clazz.isInstance(this)) {
        throw ClassCastException("$this must implement ${clazz.simpleName}")
    }
    return clazz.cast(this)!!
}

@JvmName("castActivityOf")
fun <T> castActivity(context: Context?, clazz: Class<T>): T = context.castActivity(clazz)

/**
 * Hides the soft keyboard from the focused view, if any.
 */
fun Activity?.hideKeyboard() {
    val focused = this?.currentFocus ?: return
    focused.hideKeyboard()
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity?) = activity.hideKeyboard()

fun Activity.displayWidth(): Int {
    val metrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(metrics)
    return metrics.widthPixels
}

fun Activity.getScreenWidth(): Int = displayWidth()

/**
 * The window resizes its content when the soft keyboard opens.
 */
fun Activity.setInputAdjustResize() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

fun <T : View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, T> = ViewFinderDelegate(id)

fun <T : View?> Activity.optionalView(@IdRes id: Int): ReadOnlyProperty<Activity, T> = OptionalViewFinderDelegate(id)
