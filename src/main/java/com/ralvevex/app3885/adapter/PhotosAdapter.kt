/*
 * Builds one pager page per attachment and fills it by type: hosted videos flip to an embedded web
 * player, videos show a play button, images load through the menu controller's downloader, and
 * other types show a placeholder. Two flags let the first video page's play-button pop-in run
 * whether the page or the showPlayButtonAnimation call comes first.
 */
package com.ralvevex.app3885.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.ImageDownloader
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.VideoHostingView

import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager,
                    private val files: List<GeekFile>,
                    private val onPhotoClickedListener: OnPhotoClickedListener?,
                    private val menuController: MenuController)
    : PagerAdapter() {

    /**
     * Set by the first video page built; later video pages get no animation runnable.
     */
    private var isFirstInstantiated = false
    /**
     * Set when showPlayButtonAnimation is called before any video page exists, so the first one
     * animates as soon as it is built.
     */
    private var shouldShowPendingAnimation = false
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null

    override fun getCount() = files.size

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.product_details_photo_item, container, false)

        val playButtonContainer = itemView.findViewById<View>(R.id.play_button_container)
        val imagePreview = itemView.findViewById<ImageView>(R.id.imageView)
        val viewFlipper = itemView.findViewById<ViewFlipper>(R.id.viewFlipper)
        val videoHostingView = itemView.findViewById<VideoHostingView>(R.id.video_hostingPlayerView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the first page gets the shared-element transition name from resources; every
            // other page gets a fixed different name.
            imagePreview.transitionName = if (position == 0) {
                container.resources.getString(R.string.transition_name_product_image)
            } else {
                "dummy_transition"
            }
        }

        val file = files[position]

        when (file.type) {
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                Timber.d("instantiateItem YouTube/YouKu %s", file.type)
                viewFlipper.showNext()
                // With a null url the web player is not set up, but the play button and preview
                // image still are.
                file.url?.let { videoHostingView.setupWebView(it, file.type!!) }
                playButtonContainer.setVisible(true)
                instantiateImageType(file, imagePreview)
            }
            ServerAttachmentType.VIDEO -> {
                Timber.d("instantiateItem VIDEO_TYPE")
                if (!isFirstInstantiated) {
                    isFirstInstantiated = true
                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButtonContainer)
                    if (shouldShowPendingAnimation) {
                        // Runs at once only if showPlayButtonAnimation was called earlier;
                        // otherwise the runnable waits in the field for that call.
                        pendingPlayButtonAnimation?.run()
                    }
                }
                playButtonContainer.setVisible(true)
                instantiateImageType(file, imagePreview)
            }
            ServerAttachmentType.IMAGE -> {
                instantiateImageType(file, imagePreview)
            }
            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                imagePreview.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
        }

        // The page view itself is returned as the page key, which isViewFromObject matches by
        // identity and destroyItem removes.
        container.addView(itemView, 0)

        return itemView
    }

    override  fun destroyItem(view: ViewGroup, pos: Int, any: Any) {
        view.removeView(any as View)
    }

    private fun instantiateImageType(file: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        menuController.imageDownloader.downloadArtyGeekImage(imageView, file.imageName,
            R.drawable.image_placeholder)
        // Reports the pager's current item at tap time, not the position this page was built for.
        imageView.setOnClickListener { onPhotoClickedListener?.onPhotoClicked(imageView, viewPager.currentItem) }
    }

    /**
     * Sets the container to zero scale and visible, then posts the scale-up to full size so it
     * starts after the current work in the view's queue.
     */
    private class PlayButtonAnimationRunnable(private val mPlayButtonContainer: View) : Runnable {
        override fun run() {
            mPlayButtonContainer.apply {
                scaleX = 0f
                scaleY = 0f
                visibility = View.VISIBLE
                post {
                    animate().scaleX(1f).scaleY(1f)
                }
            }
        }
    }

    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

    /**
     * If a video page already exists, runs its runnable once and clears it; otherwise records the
     * request for the first video page.
     */
    fun showPlayButtonAnimation() {
        if (pendingPlayButtonAnimation != null) {
            pendingPlayButtonAnimation?.run()
            pendingPlayButtonAnimation = null
            return
        }
        shouldShowPendingAnimation = true
    }
}
