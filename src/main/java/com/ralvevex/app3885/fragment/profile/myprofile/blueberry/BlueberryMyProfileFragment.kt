/*
 * Builds a profile screen with a collapsing app bar. Once the base fragment delivers the user's
 * profile, onMyProfileReceived fills the header, recycler and view pager, and wires up the logout
 * and edit buttons. An offset listener on the app bar shrinks the round photo when the bar is
 * fully collapsed and grows it back as soon as the bar expands, toggling the menu item at the same
 * time. The photo state is held in isPhotoHidden, which the listener reads and only
 * animatePhotoContainer writes. Clicks on the edit menu item's action view are routed back through
 * onOptionsItemSelected.
 */
package com.ralvevex.app3885.fragment.profile.myprofile.blueberry

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app3885.model.account.AppProfile
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initCollapsingToolbar
import com.google.android.material.appbar.AppBarLayout

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

import kotlin.math.abs

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    private val appBarLayout by view<AppBarLayout>(R.id.app_bar_layout)
    private val photoContainerFl by view<FrameLayout>(R.id.photo_container)
    private val photoIv by view<CircleImageView>(R.id.photo)
    private val userNameTv by view<TextView>(R.id.user_name)
    private val backgroundIv by view<ImageView>(R.id.background_image)
    private val userLocationTv by view<TextView>(R.id.user_location)
    private val userDataLl by view<LinearLayout>(R.id.user_data_layout)
    private val logOutProfileBtn by view<View>(R.id.logout_profile_button)
    private val editProfileBtn by view<View>(R.id.edit_profile_button_label)

    // Toolbar
    private var isPhotoHidden = false

    /**
     * Sets up the collapsing toolbar first, then attaches the offset listener that drives the
     * photo animation.
     */
    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val maxOffset = appBarLayout.totalScrollRange
            // Fraction of the collapse: with totalScrollRange 300, an offset of -300 gives 1
            // (fully collapsed) and -150 gives 0.5. A range of 0 with offset 0 gives NaN, which
            // matches none of the branches below.
            val factor = abs(verticalOffset).toFloat() / maxOffset

            when {
                // Fully collapsed while the photo is still shown: scale the photo to 0 and show
                // the menu item.
                factor == 1f && !isPhotoHidden -> {
                    animatePhotoContainer(0f, true)
                }
                // Any expansion while the photo is hidden restores it to full scale and hides the
                // menu item; the flag check stops the animation from restarting on every scroll
                // callback.
                factor < 1f && isPhotoHidden -> {
                    animatePhotoContainer(1f, false)
                }
                // Repeated callbacks at full collapse keep the menu item visible without running
                // the animation again.
                factor == 1f && isPhotoHidden -> {
                    menuItem?.isVisible = true
                }
                else -> Unit
            }
        })
    }

    /**
     * The same flag sets both the menu item's visibility and isPhotoHidden, so the item is shown
     * exactly when the photo is scaled down.
     */
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainerFl.animate().scaleX(scaleValue).scaleY(scaleValue).start()
        menuItem?.isVisible = visibility
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val editItem: MenuItem = menu.findItem(R.id.menu_item_edit)
        // A menu item with an action view does not pass its clicks to onOptionsItemSelected by
        // itself, so they are forwarded here.
        editItem.actionView.setOnClickListener {
            onOptionsItemSelected(editItem)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        // Switches the view flipper to its content child before the views inside it are filled.
        displayViewFlipperContentChild()

        // Init views
        userDataLl.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.slide_in_up
            )
        )
        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)
        userNameTv.text = appProfile.fullName
        userLocationTv.text = getLocation(appProfile)

        // Init recycler & pager
        initRecycler(appProfile)
        // The pager adapter is created before the adapters and the pager are set up.
        createViewPagerAdapter()
        initAdapters()
        initViewPager()

        // Other listeners
        logOutProfileBtn.setOnClickListener {
            // Logs out first, then navigates to the home page.
            with(menuController.navigationController) {
                goLogOut()
                goHomePage()
            }
        }

        editProfileBtn.setOnClickListener {
            menuController.navigationController.goEditProfile()
        }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        // Loads the profile's background image into the header, passing
        // R.drawable.background_profile_toolbar as the drawable resource argument.
        menuController.imageDownloader.downloadArtyGeekImage(
            backgroundIv, appProfile.backgroundImage,
            R.drawable.background_profile_toolbar
        )
    }

    //region Overrides -------------->
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_profile_blueberry
    }

    override fun getMenuId(): Int {
        return R.menu.menu_fragment_profile_blueberry
    }

    companion object {
        /**
         * Stores focusTab in the arguments bundle, which Android keeps when it recreates the
         * fragment.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            val fragment = BlueberryMyProfileFragment()
            fragment.arguments = getArgumentsBundle(focusTab)
            return fragment
        }

        private const val PROFILE_ANIMATION_OFFSET = -370
    }
}
