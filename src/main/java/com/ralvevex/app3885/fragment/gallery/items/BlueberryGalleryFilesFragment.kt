/*
 * Shows an album's files in a three-column vertical staggered grid, with the essential-style
 * toolbar and status bar. Each item is a third of the screen wide and gets a random height from
 * the presenter. Sizes are cached in itemSizes, so items already shown keep their heights when
 * more files arrive.
 */
package com.ralvevex.app3885.fragment.gallery.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.util.extension.android.getScreenWidth
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Lazy, so the activity is read only on first use, and the fragment must be attached by then.
     * A 1080 px wide screen gives 360 px per item.
     */
    private val itemWidth: Int by lazy { activity!!.getScreenWidth() / SPAN_COUNT }
    private val itemSizes: MutableList<ViewGroup.LayoutParams> = mutableListOf()

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun getItemSizes(): List<ViewGroup.LayoutParams> {
        // Fewer files than cached sizes: start the size list over
        if (albumFiles.size - itemSizes.size < 0) {
            itemSizes.clear()
        }
        // Only files without a cached size get a new one. With 10 cached sizes and 14 files, 4 new
        // sizes are requested. After a reset, all 14 are generated.
        itemSizes.addAll(presenter.generateStaggeredItemSizes(resources,
                albumFiles.size - itemSizes.size, itemWidth))
        return itemSizes
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_blueberry

    companion object {

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): BlueberryGalleryFilesFragment {
            return BlueberryGalleryFilesFragment().apply {
                arguments = getArgumentsBundle(album)
            }
        }
    }
}
