/*
 * Variant of the single-page item holder that drives a PageIndicatorView for the photo pager. The
 * visibility hooks extend the base ones so the indicator shows only alongside the pager, and
 * setupViewPager sets the indicator's count to the number of files and forwards page selections
 * through one listener.
 */
package com.ralvevex.app3885.recycler.holder.page.itemsingle

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.util.extension.android.setVisible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(itemView: View,
                                        menuController: MenuController
        ) : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator = itemView.findViewById<PageIndicatorView>(R.id.pager_indicator)

    /**
     * Kept as a single instance so it can be removed before being added again; only page selection
     * is forwarded.
     */
    private val indicatorPageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            pageIndicator.setSelection(position)
        }
    }

    override fun hideAllImageViews() {
        super.hideAllImageViews()

        pageIndicator.setVisible(false)
    }

    override fun hideViewPager() {
        super.hideViewPager()

        pageIndicator.setVisible(false)
    }

    override fun hideImageView() {
        super.hideImageView()

        pageIndicator.setVisible(true)
    }

    override fun setupViewPager() {
        super.setupViewPager()

        // Removing first keeps one copy registered when setupViewPager runs again on a rebind, so
        // each selection reaches the indicator once.
        sectionPhotoVp.removeOnPageChangeListener(indicatorPageListener)
        sectionPhotoVp.addOnPageChangeListener(indicatorPageListener)
        // For example, four files give an indicator with four positions.
        pageIndicator.count = files.size
    }
}
