/*
 * Holds one page of a fullscreen gallery pager. Each bind shows the zoomable image, the player or
 * the hosted web video, depending on the item type. It signals through onImageLoadedListener when
 * the page content is ready. Touch moves on the image forward the current zoom state through
 * onImageZoomListener. A delayed post sends the ready signal again after a fixed timeout.
 */
package com.ralvevex.app3885.recycler.holder.gallery

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.gallery.AlbumFileType
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.gallery.albumfile.previewImage
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.TouchImageView
import com.ralvevex.app3885.view.VideoHostingView
import com.ralvevex.app3885.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player

import timber.log.Timber

class GalleryPagerViewHolder(
    root: View,
    private val menuController: MenuController,
    private val onImageZoomListener: ((Boolean) -> Unit),
    private val onImageLoadedListener: ((Boolean) -> Unit)
) : RecyclerView.ViewHolder(root) {

    private val image: TouchImageView = root.findViewById(R.id.touchImage)
    private val videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private val videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    /**
     * Runs once per holder, so the touch listener and the player style carry over to every item
     * later bound to it.
     */
    init {
        image.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener {
            override fun onMove() {
                onImageZoomListener(image.isZoomed)
            }

        })
        videoView.setStyle(menuController.galleryTemplate.createVideoViewStyle(menuController, menuController.activity))
    }

    fun bind(item: AlbumFile) {
        // This is the same name GalleryPhotoHolder gives its thumbnail, so a shared-element
        // transition can pair the grid cell with this page.
        image.transitionName = item.previewImage
        // Exactly one of the three views is visible for the known types; an unexpected type leaves
        // all three hidden.
        image.setVisible(item.type == AlbumFileType.IMAGE)
        videoView.setVisible(item.type == AlbumFileType.VIDEO)
        videoHostingView.setVisible(item.type == AlbumFileType.URL)

        when (item.type) {
            AlbumFileType.IMAGE -> {
                // The holder is reused across items, so zoom left from a previous image is cleared
                // before the new one loads.
                image.resetZoom()
                menuController.imageDownloader
                    .downloadArtyGeekImage(image, item.previewImage, R.drawable.image_placeholder) {
                        onImageLoadedListener.invoke(true)
                    }
            }
            AlbumFileType.VIDEO -> {
                videoView.play(item.fileName)
                // The page counts as ready on any reported player state change, including a change
                // in playWhenReady alone.
                videoView.getPlayer()?.addListener(object : Player.Listener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        onImageLoadedListener.invoke(true)
                    }
                })
            }
            AlbumFileType.URL -> {
                // A missing URL is passed on as an empty string.
                videoHostingView.setupWebView(item.youTubeUrl.orEmpty(), ServerAttachmentType.YOUTUBE)
                // Ready is signalled at once, without waiting for the web view to load.
                onImageLoadedListener.invoke(true)
            }
            else -> {
                Timber.e("Unexpected item.type=${item.type}")
            }
        }

        // Report the item as loaded after a timeout even if loading has not finished
        image.postDelayed({
                // This can fire after the type branch already signalled, so the listener may
                // receive true twice for one bind.
                onImageLoadedListener.invoke(true)
            },
            SHOW_FRAGMENT_TIMEOUT)
    }

    companion object {

        /**
         * The timeout is in milliseconds, so five seconds.
         */
        const val SHOW_FRAGMENT_TIMEOUT = 5000L
    }
}
