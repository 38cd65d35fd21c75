/*
 * Supplies the inset fraction for each of the wave's four points, top to bottom, for each bend
 * direction. Also supplies a ramp that gives 0 below the threshold and 0–1 above it.
 */
@file:JvmName("WaveBackgroundViewKt")

package com.ralvevex.app3885.view.animation

internal val RIGHT_BENT_COEFFICIENTS = arrayOf(
    0f,
    0f,
    0.19f,
    0.33f
)

internal val LEFT_BENT_COEFFICIENTS = arrayOf(
    0.33f,
    0.19f,
    0f,
    0f
)

const val ALPHA_FUNCTION_THRESHOLD = 0.9f

fun cutoffFunction(offset: Float, threshold: Float = ALPHA_FUNCTION_THRESHOLD): Float {
    return if (offset < threshold) 0f else (offset - threshold) / (1f - threshold)
}
