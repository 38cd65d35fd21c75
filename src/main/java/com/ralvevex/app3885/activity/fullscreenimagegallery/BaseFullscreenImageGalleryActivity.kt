/*
 * Shows a list of GeekFile images full screen in a swipeable pager and returns the last selected
 * position to the caller. A caller builds the launch Intent through the companion's createIntent
 * with a concrete subclass, and can pass createActivityOptions for a shared image transition.
 * onCreate reads the extras, loads the selected image into a static view and lets initAdapter wire
 * the pager. Subclasses supply the layout and a page indicator through setupIndicator and
 * teardownIndicator, while onPageSelected keeps selectedItemPosition current for onBackPressed to
 * report.
 */
package com.ralvevex.app3885.activity.fullscreenimagegallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseActivity
import com.ralvevex.app3885.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.util.extension.android.activity
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection
import com.ralvevex.app3885.util.listener.SimpleTransitionListener

import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    internal val photoContainerIv: ImageView by view(R.id.photoContainer)
    internal val viewPager: ViewPager by view(R.id.viewPager)
    private val backBtn: View by view(R.id.back_btn)

    /**
     * Set only from the launch extras in onCreate; reading itemsCount before that throws, because
     * the property is still uninitialized.
     */
    private lateinit var files: List<GeekFile>

    /**
     * Starts as the position from the extras and then follows every page the pager selects, so it
     * is the value handed back on back press.
     */
    protected var selectedItemPosition: Int = 0

    protected val itemsCount: Int
        get() = files.size

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On first launch the static photo is shown during the shared element transition
            // and swapped for the pager once the transition has ended
            photoContainerIv.setVisible(savedInstanceState == null)
            viewPager.setVisible(savedInstanceState != null)

            window.sharedElementEnterTransition
                    .addListener(object : SimpleTransitionListener() {

                        override fun onTransitionEnd(transition: Transition) {
                            // Posting defers the visibility swap to each view's message queue
                            // instead of changing it inside the transition callback.
                            photoContainerIv.post { photoContainerIv.setVisible(false) }
                            viewPager.post { viewPager.setVisible(true) }
                        }
                    })
        } else {
            // Without scene transitions there is nothing to wait for, so the pager is shown at
            // once.
            photoContainerIv.setVisible(false)
            viewPager.setVisible(true)
        }

        // Throws a NullPointerException when the activity is started without extras, so it must be
        // launched through createIntent.
        val extras = intent.extras!!
        files = extras.getParcelableArrayList(FILES_EXTRA)
        selectedItemPosition = extras.getInt(POSITION_EXTRA)
        if (!files.isEmptyOrNullCollection()) {
            // The static view shows the same picture the pager opens on, and an empty list skips
            // the load.
            imageDownloader.downloadArtyGeekImage(photoContainerIv,
                    files[selectedItemPosition].imageName, R.drawable.image_placeholder_black)
        }

        initAdapter()

        backBtn.setOnClickListener { onBackPressed() }
    }

    /**
     * Can run more than once, because onConfigurationChanged calls it again with a fresh adapter.
     * With a single file no indicator is set up, so subclasses only see setupIndicator for two or
     * more items.
     */
    private fun initAdapter() {
        val phrasesAdapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this)
        viewPager.adapter = phrasesAdapter
        viewPager.addOnPageChangeListener(this)
        // Set after the adapter is attached so the pager opens on the launch position instead of
        // page zero.
        viewPager.currentItem = selectedItemPosition

        if (files.size > 1)
            setupIndicator(phrasesAdapter)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity before the subclass removes its own indicator listeners.
        viewPager.removeOnPageChangeListener(this)

        teardownIndicator()
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initAdapter()
    }

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    final override fun onPageScrollStateChanged(state: Int) {}

    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position " + position)
        selectedItemPosition = position
    }

    /**
     * Always reports RESULT_OK with the current position. For example, swiping from page 2 to page
     * 4 and pressing back returns 4 under POSITION_EXTRA.
     */
    final override fun onBackPressed() {
        val bundle = Intent()
        bundle.putExtra(POSITION_EXTRA, selectedItemPosition)
        setResult(Activity.RESULT_OK, bundle)
        finish()
    }

    @get:LayoutRes
    protected abstract val layoutId : Int

    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    protected open fun teardownIndicator() {}

    companion object {

        private const val FILES_EXTRA = "FILES_EXTRA"
        /**
         * Public so the caller can read the returned position from the result Intent.
         */
        const val POSITION_EXTRA = "POSITION_EXTRA"

        @JvmStatic
        protected fun createIntent(context: Context, files: List<GeekFile>, position: Int, childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            val intent = Intent(context, childClass)
            // Copied into an ArrayList because the Intent API takes that type for parcelable
            // lists.
            intent.putParcelableArrayListExtra(FILES_EXTRA, ArrayList(files))
            intent.putExtra(POSITION_EXTRA, position)
            return intent
        }

        /**
         * The shared element name comes from the transition_name_photo string, and the target view
         * must carry the same name for the transition to pair the two views.
         */
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(
                    sharedImage.activity,
                    sharedImage,
                    sharedImage.context.getString(R.string.transition_name_photo)).toBundle()
        }
    }
}
