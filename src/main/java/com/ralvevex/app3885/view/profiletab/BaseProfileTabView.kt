/*
 * Base for a profile tab card: construction inflates the subclass layout and finds the card, title
 * and counter, which subclasses restyle for the selected and default states. A release becomes a
 * click only if the press lasted under MAX_CLICK_DURATION.
 */
package com.ralvevex.app3885.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Milliseconds, the same unit as MotionEvent.eventTime; a release 5000 ms or more after
         * the press is not a click.
         */
        private const val MAX_CLICK_DURATION = 5000
    }

    protected var root: CardView
    protected var titleView: TextView
    protected var counterView: TextView

    private var startClickTime: Long = 0
    var brandColor: Int = 0

    /**
     * Runs during construction, before subclass properties are set, so getLayoutId must return a
     * constant. The layout must hold views with the ids tab, title and count.
     */
    init {
        View.inflate(context, getLayoutId(), this)
        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    /**
     * Parses the shown text, so it throws NumberFormatException unless the counter holds a plain
     * integer string such as 12.
     */
    fun getCounter(): Int = counterView.text.toString().toInt()

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun setSelected()
    abstract fun setDefault()
    abstract fun setIcon(@DrawableRes iconId: Int)
    abstract fun setCardGradientBackground(brandGradient: BrandGradient)

    /**
     * Every event still reaches super, but UP reaches it as a cancel so that the click runs only
     * here. The DOWN and UP times are recorded only to time the press.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> startClickTime = event.eventTime
            MotionEvent.ACTION_UP -> {
                handleClickEvent(event.eventTime)
                val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                super.onTouchEvent(cancel)
                cancel.recycle()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun handleClickEvent(endClickTime: Long) {
        // A press at eventTime 1000 released at 3500 gives 2500, which is under 5000, so
        // performClick runs; released at 7000, it does not.
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) {
            performClick()
        }
    }
}
