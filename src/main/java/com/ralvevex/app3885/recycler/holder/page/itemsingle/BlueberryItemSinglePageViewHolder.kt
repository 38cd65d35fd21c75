/*
 * Variant of the single-page item holder that adds a CircleIndicator for the photo pager. Each
 * hook first runs the base visibility logic, then shows the indicator only when the pager is
 * shown.
 */
package com.ralvevex.app3885.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.util.extension.android.setVisible

import me.relex.circleindicator.CircleIndicator

class BlueberryItemSinglePageViewHolder(itemView: View,
                                        menuController: MenuController) : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator = itemView.findViewById<CircleIndicator>(R.id.pager_indicator)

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

        // Runs after super so the pager already has its adapter when the indicator attaches to it.
        pageIndicator.setViewPager(sectionPhotoVp)
    }
}
