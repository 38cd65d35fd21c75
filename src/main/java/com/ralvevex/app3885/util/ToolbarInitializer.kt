package com.ralvevex.app3885.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

/**
 * Blueberry and Violet screens: the toolbar in the brand colour with a white title, the status
 * bar in the brand colour too, and the toolbar made the screen's action bar. statusBar is the view
 * that stands in for the system status bar when the window draws behind it; it is sized to the
 * system bar then and hidden otherwise.
 */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View?) {
    val brandColor = menuController.brandColor
    toolbar.setBackgroundColor(brandColor)
    toolbar.setTitleTextColor(Color.WHITE)
    toolbar.setSubtitleTextColor(Color.WHITE)
    val activity = menuController.activity
    statusBar?.let { initStatusBarView(activity, it, brandColor) }
    colorSystemStatusBar(activity, brandColor)
    menuController.initActionBar(toolbar)
}

@JvmName("initEssentialStyleToolbarAndStatusBarOf")
fun MenuController.initEssentialStyleToolbarAndStatusBar(toolbar: Toolbar, statusBar: View?) =
        initEssentialStyleToolbarAndStatusBar(this, toolbar, statusBar)

/**
 * Substance screens: the brand gradient behind the toolbar layout, whose large title carries the
 * screen title, and the toolbar made the screen's action bar.
 */
fun initSubstanceToolbar(menuController: MenuController, substanceToolbar: SubstanceToolbarLayout, overlayToolbar: Toolbar) {
    substanceToolbar.setGradient(menuController.brandGradient)
    overlayToolbar.setBackgroundColor(Color.TRANSPARENT)
    overlayToolbar.setTitleTextColor(Color.WHITE)
    menuController.initActionBar(overlayToolbar)
}

@JvmName("initSubstanceToolbarOf")
fun MenuController.initSubstanceToolbar(toolbarLayout: SubstanceToolbarLayout, toolbar: Toolbar) =
        initSubstanceToolbar(this, toolbarLayout, toolbar)

/**
 * Screens with a collapsing header: the collapsed bar and the status bar behind it take the brand
 * colour, and the toolbar becomes the screen's action bar.
 */
fun initCollapsingToolbar(menuController: MenuController, toolbarLayout: CollapsingToolbarLayout, toolbar: Toolbar) {
    val brandColor = menuController.brandColor
    toolbarLayout.setContentScrimColor(brandColor)
    toolbarLayout.setStatusBarScrimColor(brandColor)
    colorSystemStatusBar(menuController.activity, brandColor)
    menuController.initActionBar(toolbar)
}

/**
 * Makes the toolbar the screen's action bar, keeping its own look.
 */
fun initActionBar(menuController: MenuController, toolbar: Toolbar) {
    menuController.initActionBar(toolbar)
}

private fun initStatusBarView(activity: Activity, statusBar: View, color: Int) {
    statusBar.setBackgroundColor(color)
    if (drawsBehindStatusBar(activity)) {
        val resources = activity.resources
        val heightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (heightId > 0) resources.getDimensionPixelSize(heightId) else 0
        statusBar.layoutParams = statusBar.layoutParams?.apply { this.height = height }
        statusBar.visibility = View.VISIBLE
    } else {
        statusBar.visibility = View.GONE
    }
}

@Suppress("DEPRECATION")
private fun drawsBehindStatusBar(activity: Activity): Boolean {
    val window = activity.window
    val flags = window.attributes.flags
    return flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0 ||
            flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0 ||
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
}

private fun colorSystemStatusBar(activity: Activity, color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !drawsBehindStatusBar(activity)) {
        activity.window.statusBarColor = color
    }
}
