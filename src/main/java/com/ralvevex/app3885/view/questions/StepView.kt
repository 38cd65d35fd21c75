/*
 * Draws one progress step as an outlined circle with the step number, plus a divider line, all in
 * the brand colour. The caller sets the number and whether the divider shows.
 */
package com.ralvevex.app3885.view.questions

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ralvevex.app3885.R

/**
 * One step of the feedback progress: a numbered circle, followed by a line to the next step. A
 * completed step is filled with the brand colour.
 */
class StepView(context: Context, @ColorInt private val brandColor: Int) : LinearLayout(context) {

    private val numberView: TextView
    private val dividerView: View
    /**
     * This drawable is kept as a field so that setStepSelected fills the same circle the
     * constructor gave the number view as its background.
     */
    private val circle = GradientDrawable()

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_step, this)
        numberView = findViewById(R.id.step_number)
        dividerView = findViewById(R.id.step_divider)
        circle.shape = GradientDrawable.OVAL
        // The stroke width is a dimension resource in pixels. The circle's fill stays unset until
        // setStepSelected.
        circle.setStroke(resources.getDimensionPixelSize(R.dimen.step_stroke_width), brandColor)
        numberView.background = circle
        numberView.setTextColor(brandColor)
        dividerView.setBackgroundColor(brandColor)
    }

    fun setStepNumber(number: Int) {
        numberView.text = number.toString()
    }

    fun setDividerVisibility(visible: Boolean) {
        dividerView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Fills the outlined circle with the brand colour and switches the number's text from the
     * brand colour to white.
     */
    fun setStepSelected() {
        circle.setColor(brandColor)
        numberView.setTextColor(resources.getColor(R.color.white))
    }
}
