/*
 * Draws a drawable into an ARGB bitmap of its intrinsic size and wraps it as a Google Maps marker
 * icon.
 */
package com.ralvevex.app3885.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * A map marker icon drawn from a drawable resource (vector or bitmap) at its own size.
 */
fun Context.bitmapDescriptorFromVector(@DrawableRes drawableId: Int): BitmapDescriptor {
    val drawable = ContextCompat.getDrawable(this, drawableId)!!
    // Some drawables report -1 for an intrinsic size, so each side is raised to at least 1px,
    // since createBitmap throws on zero or negative sizes.
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    drawable.setBounds(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
