package com.ralvevex.app3885.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that moves at most one page per swipe: a gesture that would land further away from
 * the page it started on is brought back to the neighbouring page.
 */
class OnePageLimitViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var gestureStartItem = -1

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) gestureStartItem = currentItem
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Multi-touch while zooming a page can hand ViewPager an invalid pointer index.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) gestureStartItem = currentItem
        val handled = try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            val start = gestureStartItem
            if (start >= 0 && Math.abs(currentItem - start) > 1) {
                setCurrentItem(if (currentItem > start) start + 1 else start - 1, true)
            }
            gestureStartItem = -1
        }
        return handled
    }
}
