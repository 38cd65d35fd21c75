package com.ralvevex.app3885.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.PendingUIExecutor

/**
 * Search bar that grows open from its end edge, reports the text once typing pauses, and shrinks
 * closed when its close button is tapped (clearing the query).
 */
class AnimatedSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val searchEdit: EditText
    private var onTextChange: ((String) -> Unit)? = null
    private val typingPauseExecutor = PendingUIExecutor(TYPING_PAUSE)
    private var onOpenStateChanged: ((Boolean) -> Unit)? = null
    var isOpen = false
        private set

    val text: String
        get() = searchEdit.text.toString()

    init {
        inflate(context, R.layout.view_animated_search, this)
        searchEdit = findViewById(R.id.search_edit)
        findViewById<View>(R.id.search_close).setOnClickListener { close() }
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                typingPauseExecutor.runPending { onTextChange?.invoke(text) }
            }
        })
        if (!isInEditMode) visibility = View.GONE
    }

    fun setOnTextChange(listener: (String) -> Unit) {
        onTextChange = listener
    }

    fun setOnOpenStateChanged(listener: (Boolean) -> Unit) {
        onOpenStateChanged = listener
    }

    fun open() {
        if (isOpen) return
        isOpen = true
        visibility = View.VISIBLE
        pivotX = if (width > 0) width.toFloat() else 0f
        scaleX = 0f
        animate().scaleX(1f).setDuration(ANIMATION_DURATION).start()
        searchEdit.requestFocus()
        inputMethodManager().showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT)
        onOpenStateChanged?.invoke(true)
    }

    fun close() {
        if (!isOpen) return
        isOpen = false
        inputMethodManager().hideSoftInputFromWindow(searchEdit.windowToken, 0)
        searchEdit.setText("")
        pivotX = width.toFloat()
        animate().scaleX(0f).setDuration(ANIMATION_DURATION).withEndAction { visibility = View.GONE }.start()
        onOpenStateChanged?.invoke(false)
    }

    override fun onDetachedFromWindow() {
        typingPauseExecutor.cancel()
        super.onDetachedFromWindow()
    }

    private fun inputMethodManager() =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    companion object {
        private const val ANIMATION_DURATION = 250L
        private const val TYPING_PAUSE = 400L
    }
}
