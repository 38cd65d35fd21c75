/*
 * Gallery variant whose indicator is a MagicIndicator driven by a DrawablePagerNavigator with a
 * tinted thumb drawable. setupIndicator installs the navigator with the item count and start
 * position. It then forwards pager events to the indicator through a listener, which
 * teardownIndicator removes again when the base destroys the activity. A one-shot layout listener
 * syncs the navigator once the indicator has been laid out.
 */
package com.ralvevex.app3885.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.view.DrawablePagerNavigator
import com.duolingo.open.rtlviewpager.RtlViewPager

import net.lucode.hackware.magicindicator.MagicIndicator

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    /**
     * Kept as a field so the same instance can be removed; it unregisters itself on the first
     * layout pass, so syncUi runs once per registration.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val indicator = findViewById<MagicIndicator>(R.id.indicator)
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (indicator.navigator as DrawablePagerNavigator).syncUi()
        }
    }

    /**
     * Looks up the indicator by id on each event instead of holding a reference to it.
     */
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)
        }
    }

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val context: Context = this
        // mutate gives this drawable its own state, so the tint below does not change other
        // drawables loaded from the same resource.
        val drawable = ContextCompat.getDrawable(context, R.drawable.page_indicator_thumb)!!.mutate()
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.battleship_grey_text))

        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        val navigator = DrawablePagerNavigator(context, wrappedDrawable)
        // Count and position are set before attaching; for example, five files opened at index 3
        // start the thumb at 3 of 5.
        navigator.itemsCount = itemsCount
        navigator.position = selectedItemPosition

        indicator.navigator = navigator
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)

        findViewById<RtlViewPager>(R.id.viewPager).addOnPageChangeListener(onPageChangedListener)
    }

    override fun teardownIndicator() {
        findViewById<RtlViewPager>(R.id.viewPager).removeOnPageChangeListener(onPageChangedListener)
    }

    override val layoutId = R.layout.activity_fullscreen_image_gallery_violet

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    VioletFullscreenImageGalleryActivity::class.java)
        }
    }
}
