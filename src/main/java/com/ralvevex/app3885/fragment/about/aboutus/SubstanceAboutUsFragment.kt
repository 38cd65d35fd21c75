/*
 * Renders the about-us screen with a substance-style toolbar and title block. onViewInflated binds
 * the views, tints the business terms label with the brand color and sets up the toolbar. The
 * later hooks put the name, the first location's address and the main image into the title block
 * and set the open or closed text.
 */
package com.ralvevex.app3885.fragment.about.aboutus

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app3885.model.about.shopschedule.ShopSchedule
import com.ralvevex.app3885.model.tool.isOpenNow
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.substance.SubstanceTitleLayout
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout
import com.google.android.material.appbar.AppBarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar

    /**
     * App bar scrolling has no effect on this layout.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
    }
    
    private lateinit var titleLayout : SubstanceTitleLayout

    private lateinit var timetableContainer : CardView

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        titleLayout = root.findViewById(R.id.substance_title_layout)
        timetableContainer = root.findViewById(R.id.timetable_container)
        businessTermsTv.setTextColor(menuController.brandColor)
        // Tint the start drawable of the business terms label with the brand color
        val drawable = businessTermsTv.getCompoundDrawablesRelative()[0]
        drawable.colorizeDrawable(menuController.brandColor)
        val layout = root.findViewById<SubstanceToolbarLayout>(R.id.substance_toolbar)
        initSubstanceToolbar(menuController, layout, toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsTv.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Expects at least one location; an empty list makes this index throw.
        titleLayout.setLocation(appDetails.locations[0].address)
        val imageDownloader = menuController.imageDownloader
        // The main image, not the icon image, goes into the title block's image view.
        imageDownloader.downloadArtyGeekImage(titleLayout.getImageView(), appDetails.imageName, R.drawable.image_placeholder)
        // The timetable card shows only when at least one daily schedule exists.
        timetableContainer.setVisible(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)
        val timeOffset = menuController.appConfigStorage.timeOffset
        // Only the text changes between open and closed; the text color is left unchanged.
        if(shopSchedule.isOpenNow(timeOffset)) {
            statusTv.setText(R.string.OPEN_NOW)
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_substance_about_us
    }

    companion object {
        /**
         * Creates the fragment with the app id stored in its arguments through getArgumentsBundle.
         */
        fun newInstance(appId: Int) =
                SubstanceAboutUsFragment().apply {
                    arguments = getArgumentsBundle(appId)
                }
    }

}
