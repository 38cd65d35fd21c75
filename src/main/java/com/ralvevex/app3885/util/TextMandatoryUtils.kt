package com.ralvevex.app3885.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

private const val MANDATORY_MARK = " *"

/**
 * Marks each field as required by appending " *" to its hint (once).
 */
fun showInputsLayoutAsMandatory(vararg inputLayouts: TextInputLayout) {
    inputLayouts.forEach { layout ->
        val hint = layout.hint?.toString() ?: return@forEach
        if (!hint.endsWith(MANDATORY_MARK)) layout.hint = hint + MANDATORY_MARK
    }
}

/**
 * Marks each label as required by appending a black " *".
 */
fun showTextViewsAsMandatoryBlack(vararg textViews: TextView) = markMandatory(Color.BLACK, textViews)

/**
 * Marks each label as required by appending a red " *".
 */
fun showTextViewsAsMandatoryRed(vararg textViews: TextView) = markMandatory(Color.RED, textViews)

private fun markMandatory(markColor: Int, textViews: Array<out TextView>) {
    textViews.forEach { textView ->
        val text = textView.text.toString()
        if (text.endsWith(MANDATORY_MARK)) return@forEach
        val marked = SpannableStringBuilder(text).append(MANDATORY_MARK)
        marked.setSpan(ForegroundColorSpan(markColor), text.length, marked.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = marked
    }
}
