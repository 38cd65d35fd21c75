@file:JvmName("DrawableKt")

package com.ralvevex.app3885.util.extension.android

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import androidx.annotation.ColorInt

/**
 * Paints the drawable in the colour. It is mutated first, so other users of the same resource
 * keep their look.
 */
fun colorizeDrawable(drawable: Drawable?, @ColorInt color: Int) {
    drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

@JvmName("colorize")
fun Drawable.colorizeDrawable(@ColorInt color: Int) = colorizeDrawable(this, color)

/**
 * Recolours the outline of a shape background (the first layer of a layer list); other
 * drawables stay as they are.
 */
fun colorizeBackgroundDrawableStroke(background: Drawable?, @ColorInt color: Int) {
    val shape = when (background) {
        is GradientDrawable -> background
        is LayerDrawable -> if (background.numberOfLayers > 0) background.getDrawable(0) as? GradientDrawable else null
        else -> null
    } ?: return
    shape.mutate()
    shape.setStroke(STROKE_WIDTH_DP.dpToPx(), color)
}

private const val STROKE_WIDTH_DP = 1f

private fun Float.dpToPx(): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt().coerceAtLeast(1)
