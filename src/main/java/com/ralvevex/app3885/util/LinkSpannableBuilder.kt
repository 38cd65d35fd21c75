package com.ralvevex.app3885.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Builds a text in which character ranges are clickable links, drawn in the link colour (or a
 * colour given per link) without underline.
 */
class LinkSpannableBuilder(text: String?, private val linkColor: Int) {

    private val spannable = SpannableString(text ?: "")

    /**
     * Makes start until end (exclusive) a link; a range outside the text is ignored.
     */
    @JvmOverloads
    fun addLink(start: Int, end: Int, onClick: ClickableSpan, color: Int = linkColor): LinkSpannableBuilder {
        if (start < 0 || end > spannable.length || start >= end) return this
        spannable.setSpan(ColoredLinkSpan(onClick, color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): CharSequence = spannable

    private class ColoredLinkSpan(private val onClick: ClickableSpan, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) = onClick.onClick(widget)

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = color
            textPaint.isUnderlineText = false
        }
    }
}
