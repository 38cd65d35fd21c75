package com.ralvevex.app3885.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R

/**
 * Row of dots for the items of a RecyclerView, the selected one highlighted. Long lists show a
 * window of at most MAX_DOTS dots that slides with the selection.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = context.resources.displayMetrics.density
    private val dotRadius = 3 * density
    private val dotSpacing = 10 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedColor = context.resources.getColor(R.color.indicator_selected)
    private val unselectedColor = context.resources.getColor(R.color.indicator_unselected)

    private var recyclerView: RecyclerView? = null
    private var selectedPosition = 0

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = invalidate()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = invalidate()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = invalidate()
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.adapter?.registerAdapterDataObserver(dataObserver)
        invalidate()
    }

    /**
     * A position of RecyclerView.NO_POSITION keeps the current selection.
     */
    fun onScrolledRecyclerStateChanged(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            selectedPosition = position
            invalidate()
        }
    }

    fun resetState() {
        selectedPosition = 0
        invalidate()
    }

    private fun itemCount() = recyclerView?.adapter?.itemCount ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (MAX_DOTS * dotSpacing + 2 * dotRadius).toInt()
        val height = (4 * dotRadius).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = itemCount()
        // A single item needs no indicator.
        if (count < 2) return
        val shown = Math.min(count, MAX_DOTS)
        val first = (selectedPosition - shown / 2).coerceIn(0, count - shown)
        val totalWidth = (shown - 1) * dotSpacing
        val startX = (width - totalWidth) / 2f
        val cy = height / 2f
        for (i in 0 until shown) {
            val position = first + i
            paint.color = if (position == selectedPosition) selectedColor else unselectedColor
            // Dots at the window's edges are smaller when more items lie beyond them.
            val edge = (i == 0 && first > 0) || (i == shown - 1 && first + shown < count)
            canvas.drawCircle(startX + i * dotSpacing, cy, if (edge) dotRadius / 2 else dotRadius, paint)
        }
    }

    companion object {
        private const val MAX_DOTS = 5
    }
}
