/*
 * Shows an album's files in a two-column grid with the essential-style toolbar and status bar. The
 * recycler is restyled with a transparent background, spacing before and after the items, and no
 * vertical scrollbar.
 */
package com.ralvevex.app3885.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app3885.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        with(recycler) {
            // Color value 0 is fully transparent, so whatever lies behind the recycler shows
            // through.
            setBackgroundColor(0)
            // getDimension returns pixels as a float, which toInt truncates here. Both decorations
            // use this same margin.
            addItemDecoration(SpaceBeforeItemsDecoration(resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            addItemDecoration(SpaceAfterItemsDecoration(resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            isVerticalScrollBarEnabled = false
        }
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_violet

    companion object {

        /**
         * Two columns, one fewer than the other gallery variants.
         */
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?): VioletGalleryFilesFragment {
            return VioletGalleryFilesFragment().apply {
                arguments = getArgumentsBundle(album)
            }
        }
    }
}
