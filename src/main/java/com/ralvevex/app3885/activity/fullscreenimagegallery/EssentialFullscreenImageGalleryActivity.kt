/*
 * Gallery variant with a dot indicator: it supplies its own layout and, in setupIndicator, binds a
 * CircleIndicator to the pager and shows a dimmed background behind it. Launch it through its
 * companion createIntent, which fixes this class as the target.
 */
package com.ralvevex.app3885.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.OnePageLimitViewPager

import me.relex.circleindicator.CircleIndicator

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        // The base only calls this for more than one item, so the else branch is a fallback that
        // hides the dim background.
        if (itemsCount > 1) {
            findViewById<View>(R.id.dimIndicatorBackground).setVisible(true)
            val circleIndicator = findViewById<CircleIndicator>(R.id.indicator)
            val viewPager = findViewById<OnePageLimitViewPager>(R.id.viewPager)
            circleIndicator.setViewPager(viewPager)
        } else {
            findViewById<View>(R.id.dimIndicatorBackground).setVisible(false)
        }
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
        val circleIndicator = findViewById<CircleIndicator>(R.id.indicator)
        // Registering the indicator's observer lets the dots follow later changes to the adapter's
        // data.
        pagerAdapter.registerDataSetObserver(circleIndicator.dataSetObserver)
    }

    override val layoutId = R.layout.activity_fullscreen_image_gallery_essential

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    EssentialFullscreenImageGalleryActivity::class.java)
        }
    }
}
