/*
 * Turns the two colour strings into Android colour ints for a gradient.
 */
package com.ralvevex.app3885.model.settings.brandgradient

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * The brand's two gradient colours, as "#RRGGBB" strings.
 */
data class BrandGradient(
        @SerializedName("startColor") val startColor: String,
        @SerializedName("endColor") val endColor: String
) {
    /**
     * Start comes first. Color.parseColor throws IllegalArgumentException on a malformed string
     * such as "#12345".
     */
    fun colors(): IntArray = intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor))
}

/**
 * Same result as gradient.colors(), callable as a plain function.
 */
fun colors(gradient: BrandGradient): IntArray = gradient.colors()
