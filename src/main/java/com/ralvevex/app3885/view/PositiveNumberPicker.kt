package com.ralvevex.app3885.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.ralvevex.app3885.R

/**
 * Minus button, count and plus button. The count stays between 0 and the maximum; a tap that
 * would pass the maximum shows the overflow message instead. Each change reports its step
 * (+1 or -1) to the listener.
 */
class PositiveNumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val counterView: TextView
    private var maxNumber = Int.MAX_VALUE
    private var overflowMessage: String? = null
    private var onCounterChange: ((Int) -> Unit)? = null

    var counter = 0
        private set

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_positive_number_picker, this)
        counterView = findViewById(R.id.picker_counter)
        findViewById<View>(R.id.picker_minus).setOnClickListener { changeBy(-1) }
        findViewById<View>(R.id.picker_plus).setOnClickListener { changeBy(1) }
        showCounter()
    }

    fun setMaxNumber(maxNumber: Int) {
        this.maxNumber = maxNumber
    }

    fun setOverflowMessage(message: String) {
        overflowMessage = message
    }

    fun setOnCounterChange(listener: (Int) -> Unit) {
        onCounterChange = listener
    }

    /**
     * Shows the given count without reporting a change.
     */
    fun setCounter(counter: Int) {
        this.counter = Math.max(0, counter)
        showCounter()
    }

    private fun changeBy(step: Int) {
        val newCounter = counter + step
        when {
            newCounter < 0 -> return
            newCounter > maxNumber -> {
                overflowMessage?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                return
            }
        }
        counter = newCounter
        showCounter()
        onCounterChange?.invoke(step)
    }

    private fun showCounter() {
        counterView.text = counter.toString()
    }
}
