/*
 * Base screen for profile pages: it inflates a subclass layout, postpones the enter transition,
 * then runs the subclass hooks in a fixed order to read arguments, set up the toolbar and
 * presenter, and fetch the profile. Results come back through BaseProfileView. An error releases
 * the transition and flips to the no-data child, while the avatar download callback releases it
 * otherwise. The host context is kept as a MenuController for its image downloader.
 */
package com.ralvevex.app3885.fragment.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.util.showSnackbar
import com.ralvevex.app3885.util.extension.android.view
import com.google.android.material.appbar.CollapsingToolbarLayout

import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    companion object {
        /**
         * These are indexes into the ViewFlipper's children, so the layout's flipper needs at
         * least three children for CONTENT_CHILD to be valid.
         */
        private const val CONTENT_CHILD = 2
        private const val NO_DATA_CHILD = 1
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val contentContainer: CoordinatorLayout by view(R.id.content_container)
    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    protected lateinit var menuController: MenuController
    protected lateinit var title: String

    @LayoutRes abstract fun getLayoutId(): Int
    protected abstract fun initToolbar()
    protected abstract fun initPresenter()
    protected abstract fun getBundleData()
    protected abstract fun requestProfileData()
    protected abstract fun getTitle()
    protected abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This throws ClassCastException if the host does not implement MenuController, and
        // initUserAvatar relies on this reference.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The enter transition stays postponed until initUserAvatar's download callback or a failed
        // profile request starts it.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Arguments are read first so the toolbar and presenter can use them, and the presenter is
        // set up before requestProfileData needs it.
        getBundleData()
        initToolbar()
        initPresenter()
        requestProfileData()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // getTitle returns nothing, so the subclass must assign title here; otherwise reading the
        // lateinit title throws UninitializedPropertyAccessException.
        getTitle()
        setToolbarTitle(title)
    }

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        startPostponedEnterTransition()
        displayViewFlipperNoDataChild()
        // The trailing block reissues the profile request; when it runs is up to showSnackbar.
        showSnackbar(contentContainer, errorId, errorMsg) {
            requestProfileData()
        }
    }

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        // The completion block releases the transition postponed in onCreateView, so the screen
        // enters only once the downloader invokes it.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, imageName, R.drawable.placeholder_user_image, R.drawable.round_image_placeholder) {
            startPostponedEnterTransition()
        }
    }

    /**
     * Without a distinct JVM name, this extension would compile to the same (ImageView, String?)
     * signature as the member initUserAvatar and clash with it.
     */
    @JvmName("initUserAvatarOf")
    protected fun ImageView.initUserAvatar(imageName: String?) = initUserAvatar(this, imageName)
}
