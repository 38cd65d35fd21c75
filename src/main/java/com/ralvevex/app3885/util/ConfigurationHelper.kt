/*
 * Runs the given action only when the checked flag is true.
 */
package com.ralvevex.app3885.util

fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit) {
    if (checkedValue) {
        performerTrue()
    }
}
