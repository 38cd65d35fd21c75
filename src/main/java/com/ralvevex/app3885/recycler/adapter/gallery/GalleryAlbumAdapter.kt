/*
 * Holds the gallery's albums in its own list and binds each one to a holder inflated from the
 * gallery template's item layout. Callers feed it through updateList, which either replaces the
 * contents or appends a further page.
 */
package com.ralvevex.app3885.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app3885.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(private val menuController: MenuController) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    private val items: MutableList<Album> = mutableListOf()

    /**
     * Read once at construction, so a template changed later on the menu controller does not
     * affect this adapter's rows.
     */
    private val galleryTemplate: AbstractGalleryTemplate = menuController.galleryTemplate

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(galleryTemplate.getGalleryItemRes(), parent, false)
        return GalleryAlbumViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * With pagination false the list is replaced; with it true the page is appended, so 20 albums
     * plus a page of 20 gives 40. The returned value is the adapter's own live list, not a copy.
     */
    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        if (!pagination) {
            items.clear()
        }
        items.addAll(albums)
        // A full refresh is sent for both cases, even when rows were only appended.
        notifyDataSetChanged()
        return items
    }

    fun isEmpty() = items.isEmptyOrNullCollection()
}
