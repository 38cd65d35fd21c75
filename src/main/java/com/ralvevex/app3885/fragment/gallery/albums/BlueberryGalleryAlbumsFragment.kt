/*
 * A styled variant of the album list. It supplies its own layout and styles the toolbar together
 * with a separate status bar background view through a shared helper; all loading and paging
 * behavior is inherited.
 */
package com.ralvevex.app3885.fragment.gallery.albums

import android.view.View
import androidx.annotation.LayoutRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import kotlin.jvm.JvmStatic

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    /**
     * Looked up in the layout from `layoutId`, which must contain this id.
     */
    val statusBar: View by view(R.id.statusBarBackgroundView)

    override fun initToolbar() {
        // Called from the base `onViewCreated`, after `onAttach` has set `menuController`.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    @get:LayoutRes
    override val layoutId: Int
        get() = R.layout.fragment_gallery_albums_blueberry

    companion object {

        @JvmStatic
        fun newInstance(): BlueberryGalleryAlbumsFragment {
            return BlueberryGalleryAlbumsFragment()
        }
    }
}
