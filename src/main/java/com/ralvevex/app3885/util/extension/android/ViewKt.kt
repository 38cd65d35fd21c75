/*
 * Extension helpers for Android views: a write-only background color setter, a visibility flag
 * that maps hidden to GONE, a one-shot pre-draw callback, child-view lookup delegates, recoloring
 * of GradientDrawable backgrounds, an RTL check and a lookup of the hosting Activity. Each helper
 * stands alone. colorizeBackgroundShape and colorizeBackgroundGradientView need the view's
 * background to already be a GradientDrawable, while colorizeGradientView installs a new one.
 */
@file:JvmName("ViewKt")

package com.ralvevex.app3885.util.extension.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
import com.ralvevex.app3885.model.settings.brandgradient.colors
import com.ralvevex.app3885.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app3885.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

// Write-only: the getter always throws.
var View.backgroundColorRes: Int
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId) {
        // ContextCompat resolves the resource through the view's own context, so the color comes
        // from that context's resources and theme.
        setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // False maps to GONE, so the view gives up its layout space, and an INVISIBLE view reads
        // back as false.
        visibility = if (value) View.VISIBLE else View.GONE
    }

// Runs the action once on the next pre-draw pass, then unregisters the listener.
fun <T : View> T.doOnPreDraw(action: (T) -> Unit) {
    // This observer is captured when the listener is registered, and it can stop being alive
    // before the callback runs.
    val vto = viewTreeObserver
    vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            action(this@doOnPreDraw)
            // If the captured observer is dead, the listener is removed from the view's current
            // observer so the action still runs only once.
            if (vto.isAlive) vto.removeOnPreDrawListener(this)
            else viewTreeObserver.removeOnPreDrawListener(this)
            // Returning true lets the current frame go on drawing.
            return true
        }
    })
}

fun <T : View> view(@IdRes id: Int): ReadOnlyProperty<View, T> {
    return ViewFinderDelegate(id)
}


fun <T : View> View.optionalView(@IdRes id: Int): ReadOnlyProperty<View, T> {
    return OptionalViewFinderDelegate(id)
}

fun View.colorizeBackgroundShape(@ColorInt color: Int) {
    // The cast throws if the background is null or is not a GradientDrawable.
    val drawable = background as GradientDrawable
    // mutate() gives this view its own drawable state, so views that share the same drawable
    // resource keep their color.
    drawable.mutate()
    drawable.setColor(color)
}

fun View.colorizeBackgroundStroke(color: Int) {
    val background = this.background
    colorizeBackgroundDrawableStroke(background, color)
}

fun View.colorizeGradientView(gradient: BrandGradient, orientation: GradientDrawable.Orientation): Unit =
    with(GradientDrawable()) {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        this.orientation = orientation
        colors = colors(gradient)
        // The zero-width stroke means no border is drawn.
        setStroke(0, 0)
        // Each call installs a fresh drawable and replaces whatever background was there.
        this@colorizeGradientView.background = this
    }

fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    val drawable = background as GradientDrawable
    drawable.mutate()
    drawable.colors = colors(gradient)
}


fun View.isRtl(): Boolean = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

val View.activity: Activity
    get() {
        var context: Context = this.context
        // Walks down through the base contexts of the wrapper chain and throws if no Activity is
        // found, for example when the chain starts from an application context.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        throw IllegalStateException("View isn't attached to the activity")
    }
