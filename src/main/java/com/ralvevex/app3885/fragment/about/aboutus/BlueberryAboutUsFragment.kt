/*
 * Renders the about-us screen with a collapsing toolbar. onViewInflated binds the views and
 * registers the fragment as the app bar's offset listener, and the overridden hooks fill in the
 * title, app name, images and open status. As the app bar collapses, the logo shrinks and
 * pull-to-refresh turns off.
 */
package com.ralvevex.app3885.fragment.about.aboutus

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app3885.model.about.shopschedule.ShopSchedule
import com.ralvevex.app3885.model.tool.isOpenNow
import com.ralvevex.app3885.util.initCollapsingToolbar
import com.ralvevex.app3885.util.extension.android.setVisible
import com.google.android.material.appbar.AppBarLayout

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var appBackgroundView: ImageView

    private lateinit var appLogoView: ImageView

    private lateinit var appNameView: TextView

    private lateinit var toolbar: Toolbar

    private lateinit var appBar : AppBarLayout

    private lateinit var businessTermsContainer: LinearLayout

    private lateinit var timetableLabelsContainer : FrameLayout

    /**
     * True once the logo has been scaled to zero, so the same animation does not restart on every
     * offset callback.
     */
    private var isPhotoHidden = false

    companion object {
        /**
         * An app bar offset below this, meaning more than 100 pixels collapsed, hides the logo.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance(appId: Int) =
                BlueberryAboutUsFragment().apply {
                    arguments = getArgumentsBundle(appId)
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun onStart() {
        super.onStart()
        // Each start treats the logo as visible again, so the next offset below the threshold runs
        // the shrink animation.
        isPhotoHidden = false
    }

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        appBackgroundView = root.findViewById(R.id.app_background_iv)
        appLogoView = root.findViewById(R.id.app_logo_iv)
        appNameView = root.findViewById(R.id.app_name_tv)
        appBar = root.findViewById(R.id.appbar)
        businessTermsContainer = root.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)
        // Without this registration onOffsetChanged never runs, so neither the logo animation nor
        // the refresh toggle would happen.
        appBar.addOnOffsetChangedListener(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_blueberry_about_us
    }

    override fun setTitle(title : String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() {
        businessTermsContainer.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails : AppDetailsModel) {
        val imageDownloader = menuController.imageDownloader

        imageDownloader.downloadArtyGeekImage(
                appLogoView,
                appDetails.imageIconName,
                R.drawable.round_image_placeholder)

        // A null or empty cover photo falls back to a fixed background drawable instead of a
        // download.
        when {
            appDetails.coverPhoto.isNullOrEmpty() ->
                appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
            else -> imageDownloader.downloadArtyGeekImage(
                    appBackgroundView,
                    appDetails.coverPhoto,
                    R.drawable.image_placeholder)
        }

        timetableLabelsContainer.setVisible(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)

        val timeOffset = menuController.appConfigStorage.timeOffset

        // Open or closed is judged against the stored time offset, and the label color follows:
        // the free color when open, the red accent when closed.
        if(shopSchedule.isOpenNow(timeOffset)) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.text_red_accent))
        }
    }
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Pull-to-refresh is allowed only when the app bar is fully expanded, where the offset is
        // exactly 0.
        swipeRefreshView.isEnabled = offset == 0
        // Example: at offset -150 with the logo shown, it scales to 0; scrolling back to -80
        // scales it to 1; an offset of exactly -100 counts as shown.
        if(offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
            appLogoView.animate().scaleX(0f).scaleY(0f).start()
            isPhotoHidden = true
        } else if(offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
            appLogoView.animate().scaleX(1f).scaleY(1f).start()
            isPhotoHidden = false
        }
    }
}
