@file:JvmName("EditTextKt")

package com.ralvevex.app3885.util.extension.android

import android.widget.EditText

/**
 * The typed text without leading and trailing whitespace.
 */
fun EditText.trimmedText(): String = text.toString().trim()

val EditText.trimmedText: String
    get() = trimmedText()
