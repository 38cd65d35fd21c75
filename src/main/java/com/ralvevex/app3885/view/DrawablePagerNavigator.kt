package com.ralvevex.app3885.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/**
 * Pager indicator drawn as one thumb (the given drawable) sliding along the indicator's width:
 * the width is split into itemsCount equal parts and the thumb covers the part of the current
 * page, following the pager's scroll.
 */
class DrawablePagerNavigator(context: Context, private val thumb: Drawable) : View(context), IPagerNavigator {

    var itemsCount = 0
        set(value) {
            field = value
            syncUi()
        }

    var position = 0
        set(value) {
            field = value
            positionOffset = 0f
            syncUi()
        }

    private var positionOffset = 0f

    @JvmName("applyItemsCount")
    fun setItemsCount(count: Int) {
        itemsCount = count
    }

    @JvmName("applyPosition")
    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Places the thumb for the current page and size; called once the indicator has a size.
     */
    fun syncUi() {
        if (itemsCount <= 0 || width == 0) {
            invalidate()
            return
        }
        val thumbWidth = width.toFloat() / itemsCount
        val left = ((position + positionOffset) * thumbWidth).toInt()
        thumb.setBounds(left, 0, (left + thumbWidth).toInt(), height)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        syncUi()
    }

    override fun onDraw(canvas: Canvas) {
        if (itemsCount > 0) thumb.draw(canvas)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        this.positionOffset = positionOffset
        syncUi()
    }

    override fun onPageSelected(position: Int) {
        if (this.position != position && positionOffset == 0f) this.position = position
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
