/*
 * Shows two kinds of popup tied to an anchor view: a standard PopupMenu inflated from a menu
 * resource, and a PopupWindow wrapping a caller-supplied content view. Both accept an optional
 * list of triples holding a view or item id, a visibility flag and an optional action. The menu
 * variant uses only the id and flag, and it sends every click to its single listener. The window
 * variant gives each listed view its own action and dismisses the popup after running it.
 */
package com.ralvevex.app3885.util

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.annotation.MenuRes
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.setVisible

@JvmOverloads
fun showPopup(@MenuRes menuRes: Int,
              anchorView: View,
              listener: PopupMenu.OnMenuItemClickListener,
              menuItemsVisibility: List<Triple<Int, Boolean, (() -> Unit)?>>? = null) {
    val menu = PopupMenu(anchorView.context, anchorView)
    menu.inflate(menuRes)
    // Every id in the list must belong to the inflated menu, because findItem finds nothing for an
    // unknown id and setting visibility on that result throws.
    menuItemsVisibility?.forEach { menu.menu.findItem(it.first).isVisible = it.second }
    menu.setOnMenuItemClickListener(listener)
    menu.show()
}

fun showPopupWindow(anchorView: View,
                    contentView: View,
                    menuItemsVisibility: List<Triple<Int, Boolean, (() -> Unit)?>>? = null) {
    val popup = PopupWindow(contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    popup.isOutsideTouchable = true
    popup.setBackgroundDrawable(ContextCompat.getDrawable(contentView.context, R.drawable.background_feed_menu_violet))
    // Elevation is set only on Lollipop and newer, so older devices get the popup without it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        popup.elevation = anchorView.resources.getDimension(R.dimen.violet_menu_elevation)
    }
    // Uses the anchor's top-left window coordinates with NO_GRAVITY, so the popup's corner sits on
    // the anchor's corner rather than below it.
    val location = IntArray(2)
    anchorView.getLocationInWindow(location)
    popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1])

    // Handlers are attached after show; content views missing from the list get no handler here
    // and do not close the popup.
    menuItemsVisibility?.forEach {
        val viewId = it.first
        val isViewVisible = it.second
        val listener = it.third
        contentView.findViewById<View>(viewId).apply {
            setVisible(isViewVisible)
            setOnClickListener {
                listener?.invoke()
                popup.dismiss()
            }
        }
    }
}
