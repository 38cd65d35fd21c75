/*
 * Gallery albums screen variant that inflates the substance layout. It sets up its toolbar from
 * the substance toolbar view together with the inherited toolbar, and newInstance takes no
 * arguments.
 */
package com.ralvevex.app3885.fragment.gallery.albums

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override val layoutId: Int get() {
        return R.layout.fragment_gallery_albums_substance
    }

    companion object {
        @JvmStatic
        fun newInstance() = SubstanceGalleryAlbumsFragment()
    }
}
