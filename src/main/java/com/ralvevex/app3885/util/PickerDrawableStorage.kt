/*
 * Supplies the circular background drawables used by a picker, one function per resource, covering
 * a plain state, normal and selected colour states, and normal, disabled and selected states for
 * white. Each function asserts the lookup result with !!, so a missing resource throws
 * NullPointerException instead of returning null.
 */
package com.ralvevex.app3885.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R

fun getNormalDrawable(context: Context) =
        ContextCompat.getDrawable(context, R.drawable.background_circular_normal)!!

fun getColorNormalDrawable(context: Context) =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_normal)!!

fun getColorSelectedColorDrawable(context: Context) =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_selected)!!

fun getColorNormalWhiteDrawable(context: Context) =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_normal_for_white)!!

/**
 * The disabled state exists only among the white variants here; no disabled drawable is offered
 * for the other colour set.
 */
fun getColorDisableWhiteDrawable(context: Context) =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_disable_for_white)!!

fun getColorSelectedWhiteDrawable(context: Context) =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_selected_for_white)!!
