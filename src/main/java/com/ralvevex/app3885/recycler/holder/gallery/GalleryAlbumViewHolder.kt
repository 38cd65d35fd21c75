/*
 * Binds one album entry in a list. It shows the album name and, where the layout has a count view,
 * a pluralised photo count. It loads the preview image and makes the album_detail_holder view open
 * that album when tapped.
 */
package com.ralvevex.app3885.recycler.holder.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.util.extension.android.optionalView
import com.ralvevex.app3885.util.extension.android.view

class GalleryAlbumViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    val title: TextView by view(R.id.album_title)
    /**
     * Stays null for layouts without a photos_count view, and bind then skips the count text.
     */
    val photosCount: TextView? by optionalView(R.id.photos_count)
    val albumImage: ImageView by view(R.id.album_preview)
    val root: View by view(R.id.album_detail_holder)

    fun bind(album: Album) {
        title.text = album.name
        photosCount?.let {
            // itemsCount is passed twice: once to pick the plural form and once to fill the format
            // argument, so 1 gives the singular wording and 5 the plural.
            it.text = root.resources.getQuantityString(R.plurals.PHOTO, album.itemsCount, album.itemsCount)
        }
        menuController.imageDownloader.downloadArtyGeekImage(albumImage, album.imageName, R.drawable.image_placeholder)
        root.setOnClickListener { menuController.navigationController.goGalleryAlbum(album) }
    }
}
