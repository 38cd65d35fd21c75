/*
 * Fills a shape that runs from the left edge to a cubic curve whose points sit inset from the
 * right by amounts scaled by offset. Setting offset triggers a redraw. onDraw rebuilds the reused
 * path from the current size, offset and bendDirection, and mirrors the canvas horizontally in
 * right-to-left layouts.
 */
package com.ralvevex.app3885.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.ralvevex.app3885.util.extension.android.isRtl

class WaveBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    var offset: Float = 0f
        set(offset) {
            field = offset
            invalidate()
        }

    var bendDirection = BendDirection.END

    private val path: Path = Path()
    private val paint: Paint

    init {
        paint = Paint(ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.CYAN
        }
    }

    /**
     * Overridden so the color goes to the wave's fill paint instead of the view background.
     */
    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        if (isRtl()) {
            canvas.scale(-1f, 1f, width / 2, height / 2)
        }
        // This stays 1 (full bend) until offset reaches 0.9, then falls to 0 at offset 1; for
        // example, offset 0.95 gives 0.5, which halves every inset.
        val adjustedOffset = 1 - cutoffFunction(offset)
        val bentCoefficients = when (bendDirection) {
            BendDirection.END -> RIGHT_BENT_COEFFICIENTS
            BendDirection.START -> LEFT_BENT_COEFFICIENTS
        }

        with(path) {
            reset()
            moveTo(0f, 0f)
            // Each x is width minus coefficient × width × adjustedOffset; with END coefficients,
            // width 100 and full bend, the curve ends at x 67 at the bottom.
            lineTo(width - bentCoefficients[0] * width * adjustedOffset, 0f)
            cubicTo(
                width - bentCoefficients[1] * width * adjustedOffset, height / 3,
                width - bentCoefficients[2] * width * adjustedOffset, height / 3 * 2,
                width - bentCoefficients[3] * width * adjustedOffset, height
            )
            lineTo(0f, height)
        }

        canvas.drawPath(path, paint)
    }

}
