@file:JvmName("FragmentKt")

package com.ralvevex.app3885.util.extension.android

import android.view.View
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app3885.util.extension.ViewFinderDelegate
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showToast
import kotlin.properties.ReadOnlyProperty

/**
 * The fragment as the given type, which it must implement; throws a ClassCastException naming the
 * missing type otherwise.
 */
fun <T> castFragment(fragment: Fragment, clazz: Class<T>): T {
    if (!clazz.isInstance(fragment)) {
        throw ClassCastException("$fragment must implement ${clazz.simpleName}")
    }
    return clazz.cast(fragment)!!
}

/**
 * Resolves against the fragment's current view, so it may be read from onViewCreated until
 * onDestroyView.
 */
fun <T : View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate(id)

fun <T : View?> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = OptionalViewFinderDelegate(id)

/**
 * Shows a success toast while the fragment is attached; does nothing otherwise.
 */
fun Fragment.showSuccessToast(@StringRes messageId: Int) {
    context?.let { showToast(it, messageId, ToastType.SUCCESS, Toast.LENGTH_SHORT) }
}

fun Fragment.showInfoToast(message: String) {
    context?.let { showToast(it, message, ToastType.INFO, Toast.LENGTH_LONG) }
}
