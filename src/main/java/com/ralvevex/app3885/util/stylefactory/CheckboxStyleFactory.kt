package com.ralvevex.app3885.util.stylefactory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import androidx.annotation.ColorInt

/*
 * Check box buttons built in code: an empty grey outline when unchecked, the colour filling it
 * (with a white dot marking the check) when checked.
 */

private const val CHECKBOX_SIZE_DP = 20f
private const val RECTANGLE_RADIUS_DP = 3f
private const val STROKE_WIDTH_DP = 1.5f
private const val MARK_INSET_DP = 6f

private fun Context.px(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

private fun checkboxSelector(context: Context, @ColorInt color: Int, shape: Int): StateListDrawable {
    val size = context.px(CHECKBOX_SIZE_DP).toInt()
    fun base() = GradientDrawable().apply {
        this.shape = shape
        if (shape == GradientDrawable.RECTANGLE) cornerRadius = context.px(RECTANGLE_RADIUS_DP)
        setSize(size, size)
    }
    val unchecked = base().apply {
        setColor(Color.TRANSPARENT)
        setStroke(context.px(STROKE_WIDTH_DP).toInt(), Color.GRAY)
    }
    val mark = GradientDrawable().apply {
        this.shape = shape
        setColor(Color.WHITE)
    }
    val inset = context.px(MARK_INSET_DP).toInt()
    val checked = LayerDrawable(arrayOf(base().apply { setColor(color) }, mark)).apply {
        setLayerInset(1, inset, inset, inset, inset)
    }
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), checked)
        addState(intArrayOf(), unchecked)
    }
}

/**
 * A round check box in the colour.
 */
fun roundCheckbox(context: Context, @ColorInt color: Int): StateListDrawable =
        checkboxSelector(context, color, GradientDrawable.OVAL)

@JvmName("roundCheckboxOf")
fun Context.roundCheckbox(@ColorInt color: Int) = roundCheckbox(this, color)

/**
 * A square check box with rounded corners in the colour.
 */
fun rectangleCheckbox(context: Context, @ColorInt color: Int): StateListDrawable =
        checkboxSelector(context, color, GradientDrawable.RECTANGLE)

@JvmName("rectangleCheckboxOf")
fun Context.rectangleCheckbox(@ColorInt color: Int) = rectangleCheckbox(this, color)
