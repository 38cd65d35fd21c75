/*
 * Shows one gallery thumbnail cell. When a size is supplied, it sets the cell height and requests
 * an image resized to that width and height. Otherwise it downloads the preview at its own size. A
 * play icon marks video and URL items, and a tap reports the cell's adapter position.
 */
package com.ralvevex.app3885.recycler.holder.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.component.network.ImageDownloader
import com.ralvevex.app3885.model.gallery.AlbumFileType
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.gallery.albumfile.previewImage
import com.ralvevex.app3885.util.extension.android.setVisible

class GalleryPhotoHolder(
    val root: View,
    private val imageDownloader: ImageDownloader,
    private val onItemClickListener: (Int) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val imageView = root.findViewById<ImageView>(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)

    fun bind(album: AlbumFile, itemSize: ViewGroup.LayoutParams? = null) {
        itemSize?.let {
            // Only the height is copied to the cell, and the layout decides the width.
            root.layoutParams.height = it.height
            imageDownloader.downloadResizedArtyGeekImage(
                imageName = album.previewImage,
                targetWidth = it.width,
                targetHeight = it.height,
                placeholderId = R.drawable.image_placeholder,
                target = imageView
            )
        } ?: imageDownloader.downloadArtyGeekImage(imageView, album.previewImage, R.drawable.image_placeholder)

        play.setVisible(album.type === AlbumFileType.VIDEO || album.type === AlbumFileType.URL)
        // The position is read at click time rather than at bind time, so it reflects the cell's
        // current place in the adapter.
        imageView.setOnClickListener { onItemClickListener(adapterPosition) }
        imageView.transitionName = album.previewImage
    }
}
