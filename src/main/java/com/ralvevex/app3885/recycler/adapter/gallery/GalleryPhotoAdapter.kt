/*
 * Lists album files as gallery thumbnails, optionally giving each row its own layout size from a
 * list parallel to the files. setItems checks that both lists match in length before storing
 * either, and clicks are passed on as the Int expected by the listener.
 */
package com.ralvevex.app3885.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.recycler.holder.gallery.GalleryPhotoHolder

class GalleryPhotoAdapter(
    private val menuController: MenuController,
    private val onItemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<GalleryPhotoHolder>() {

    private val albumFiles: MutableList<AlbumFile> = mutableListOf()
    /**
     * When present, entry i sizes the row for file i; null means no size is passed to any holder.
     */
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    override fun getItemCount() = albumFiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(menuController.galleryTemplate.getFileLayoutId(), parent, false)
        return GalleryPhotoHolder(view, menuController.imageDownloader, onItemClickListener)
    }

    override fun onBindViewHolder(holder: GalleryPhotoHolder, position: Int) {
        val file = albumFiles[position]
        // A null size reaches the holder whenever no size list was given.
        holder.bind(file, itemSizes?.get(position))
    }

    /**
     * RecyclerView uses these ids only when stable ids are enabled; they come from each file's id.
     */
    override fun getItemId(position: Int) = albumFiles[position].id.toLong()

    @UiThread
    fun setItems(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        validateItemsSizes(albumFiles, itemSizes)
        this.itemSizes = itemSizes

        // The old count must be taken before clearing; with 5 old and 3 new files this sends
        // removal of 5 rows from 0, then insertion of 3 rows from 0.
        val itemsCount = this.albumFiles.size
        this.albumFiles.clear()
        this.albumFiles.addAll(albumFiles)
        notifyItemRangeRemoved(0, itemsCount)
        notifyItemRangeInserted(0, albumFiles.size)
    }

    /**
     * A null size list passes; otherwise 4 files with 3 sizes throws IllegalArgumentException.
     */
    private fun validateItemsSizes(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        itemSizes?.let { sizes ->
            if (albumFiles.size != sizes.size) {
                throw IllegalArgumentException("itemSizes.size=${sizes.size} must be the same as albumFiles.size=${albumFiles.size}")
            }
        }
    }
}
