package com.ralvevex.app3885.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that shows at most a few lines, ending in an ellipsis, until it is tapped; a tap shows
 * the whole text and another tap collapses it again. restoreExpand collapses it, for views that
 * are recycled with a new text.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var isExpanded = false

    init {
        ellipsize = TextUtils.TruncateAt.END
        collapse()
        setOnClickListener {
            if (isExpanded) collapse() else expand()
        }
    }

    private fun expand() {
        isExpanded = true
        maxLines = Int.MAX_VALUE
    }

    private fun collapse() {
        isExpanded = false
        maxLines = COLLAPSED_MAX_LINES
    }

    fun restoreExpand() {
        collapse()
    }

    companion object {
        const val COLLAPSED_MAX_LINES = 4
    }
}
