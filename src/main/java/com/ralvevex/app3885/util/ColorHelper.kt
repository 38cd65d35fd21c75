package com.ralvevex.app3885.util

import android.graphics.Color

/**
 * Strings without a leading # give light gray. Other lengths go directly to Color.parseColor,
 * which throws on formats it does not accept.
 */
fun parseColor(color: String): Int {
    if (!color.startsWith(PREFIX)) return defaultColor
    return if (color.length == 4) Color.parseColor(getNewColor(color)) else Color.parseColor(color)
}

@JvmName("parseColorOf")
fun String.parseColor(): Int = parseColor(this)

/**
 * Appends the digits to the string itself, so "#abc" becomes "#abcabc".
 */
private fun getNewColor(color: String) = color + color.replace(PREFIX, "")

private const val PREFIX = "#"
private const val defaultColor = Color.LTGRAY
