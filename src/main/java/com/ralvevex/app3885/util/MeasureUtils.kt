package com.ralvevex.app3885.util

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Density-independent pixels to pixels, rounded: 20dp at density 1.5 gives 30px.
 */
fun dp2px(resources: Resources, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).roundToInt()

fun dp2px(resources: Resources, dp: Int): Int = dp2px(resources, dp.toFloat())

@JvmName("dp2pxOf")
fun Resources.dp2px(dp: Float): Int = dp2px(this, dp)

@JvmName("dp2pxOf")
fun Resources.dp2px(dp: Int): Int = dp2px(this, dp.toFloat())

/**
 * A random size between minDp and maxDp (both included), in pixels.
 */
fun randomPxSize(resources: Resources, minDp: Int, maxDp: Int): Int =
        dp2px(resources, Random.nextInt(minDp, maxDp + 1))
