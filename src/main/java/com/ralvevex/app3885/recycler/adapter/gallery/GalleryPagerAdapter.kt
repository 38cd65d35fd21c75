/*
 * Feeds a pager of album files, one page per file, each bound by a holder that reports zoom state
 * and load results through the two Boolean callbacks. Contents are swapped as a whole through
 * addAll.
 */
package com.ralvevex.app3885.recycler.adapter.gallery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class GalleryPagerAdapter(
        private val menuController: MenuController,
        private val onImageZoomListener: (Boolean) -> Unit,
        private val onImageLoadedListener: (Boolean) -> Unit
) : RecyclerView.Adapter<GalleryPagerViewHolder>() {

    private val items: MutableList<AlbumFile> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder {
        // The page layout is a fixed resource here, not one chosen by a template.
        return GalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager), menuController, onImageZoomListener, onImageLoadedListener)
    }

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * Despite the name, this replaces every current item rather than appending, then redraws all
     * pages.
     */
    fun addAll(newItems: List<AlbumFile>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
