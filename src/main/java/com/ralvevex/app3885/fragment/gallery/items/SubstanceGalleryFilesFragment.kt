/*
 * Shows an album's files in a uniform three-column grid. The toolbar is set up from the substance
 * toolbar layout together with the base toolbar.
 */
package com.ralvevex.app3885.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Looked up by R.id.substance_toolbar through the view delegate.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        // GridLayoutManager gives every cell the same span width, so unlike the staggered variant
        // this class supplies no per-item sizes.
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_substance

    companion object {

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): SubstanceGalleryFilesFragment {
            return SubstanceGalleryFilesFragment().apply {
                arguments = getArgumentsBundle(album)
            }
        }
    }
}
