package com.ralvevex.app3885.view.navigationdrawer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout
import timber.log.Timber

/**
 * A DrawerLayout whose open and close animations can run for a fixed duration instead of the one
 * computed from the distance to travel. Its children get [LayoutParams].
 */
class AnimationSpeedDrawerLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DrawerLayout(context, attrs, defStyleAttr) {

    companion object {
        // The drag helpers' own duration, computed from distance and velocity
        private const val COMPUTED_DURATION = -1

        // The drag helpers' quintic ease-out
        private val INTERPOLATOR = Interpolator { input ->
            val t = input - 1.0f
            t * t * t * t * t + 1.0f
        }
    }

    private var animationDuration = COMPUTED_DURATION

    init {
        // The drag helpers that animate the drawers are private: their scrollers are swapped for
        // ones that apply animationDuration.
        try {
            val scrollerField = ViewDragHelper::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
            for (name in arrayOf("mLeftDragger", "mRightDragger")) {
                val draggerField = DrawerLayout::class.java.getDeclaredField(name).apply { isAccessible = true }
                scrollerField.set(draggerField.get(this), DurationScroller(context))
            }
        } catch (e: ReflectiveOperationException) {
            Timber.e(e, "The drawer animation keeps its computed duration")
        }
    }

    /**
     * Every following open and close animation lasts [durationMs] milliseconds.
     */
    fun setAnimationDuration(durationMs: Int) {
        animationDuration = durationMs
    }

    /**
     * Back to durations computed from the distance to travel.
     */
    fun resetAnimationDuration() {
        animationDuration = COMPUTED_DURATION
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean =
            p is LayoutParams && super.checkLayoutParams(p)

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = when (p) {
        is DrawerLayout.LayoutParams -> LayoutParams(p)
        is MarginLayoutParams -> LayoutParams(p)
        else -> LayoutParams(p)
    }

    class LayoutParams : DrawerLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: DrawerLayout.LayoutParams) : super(source)
        constructor(source: MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    abstract class SimpleDrawerListener : DrawerLayout.SimpleDrawerListener()

    private inner class DurationScroller(context: Context) : OverScroller(context, INTERPOLATOR) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            val fixedDuration = animationDuration
            super.startScroll(startX, startY, dx, dy, if (fixedDuration > 0) fixedDuration else duration)
        }
    }
}
