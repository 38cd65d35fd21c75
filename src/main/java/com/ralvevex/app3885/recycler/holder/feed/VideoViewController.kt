/*
 * Drives the video area of a feed item. setModel sizes the container, styles the player view,
 * loads the thumbnail, wires the fullscreen button and builds the video URI. setExoPlayer then
 * attaches a player, or none, and prepares it with that URI. setModel must run first, because
 * setExoPlayer reads the model and source it stores.
 */
package com.ralvevex.app3885.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.model.feed.firstAttachment
import com.ralvevex.app3885.util.extension.model.feed.firstFileName
import com.ralvevex.app3885.util.extension.model.feed.firstThumbnail
import com.ralvevex.app3885.util.videoUrl
import com.ralvevex.app3885.view.feed.BaseFeedVideoView
import com.ralvevex.app3885.view.feed.adjustMediaContainerHeight
import com.ralvevex.app3885.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class VideoViewController(
        private val menuController: MenuController,
        root: BaseFeedVideoView
) {

    private val mediaContainer: View = root.findViewById(R.id.media_container)
    private val videoSpv: StyleablePlayerView = root.findViewById(R.id.videoSpv)
    private val thumbnailIv: ImageView = root.findViewById(R.id.thumbnailView)
    private val thumbnailPlayBtn: View = root.findViewById(R.id.thumbnailPlayButton)
    private val openFullscreenBtn: View = root.findViewById(R.id.openFullscreenButton)

    /**
     * Both fields are lateinit. Calling setExoPlayer before setModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: FeedModel
    private lateinit var source: Uri

    fun setModel(model: FeedModel) {
        adjustMediaContainerHeight(mediaContainer, model)
        this.model = model
        videoSpv.setStyle(menuController.feedTemplate.getVideoViewStyle(menuController, videoSpv.context))
        menuController.imageDownloader.downloadArtyGeekImage(thumbnailIv, model.firstThumbnail())
        openFullscreenBtn.setOnClickListener { openFullScreen(model) }
        // The URI comes from the first attachment's file name, passed through videoUrl. A later
        // player preparation uses this value.
        source = Uri.parse(videoUrl(model.firstFileName()))
    }

    /**
     * A null player means no inline playback: nothing is prepared, and the thumbnail and its play
     * button stay visible. With a player, the source is prepared through an extractor media source
     * and both views are hidden.
     */
    fun setExoPlayer(exoPlayer: SimpleExoPlayer?,
                         dataSourceFactory: DataSource.Factory,
                         playReqeustListener: (Unit) -> Unit) {
        videoSpv.player = exoPlayer

        val videoSource = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(source)
        exoPlayer?.prepare(videoSource)

        thumbnailIv.setVisible(exoPlayer == null)
        thumbnailPlayBtn.setVisible(exoPlayer == null)
        // A tap on the thumbnail play button opens fullscreen rather than starting inline
        // playback.
        thumbnailPlayBtn.setOnClickListener {
            openFullScreen(model)
        }
    }

    /**
     * Fullscreen receives the thumbnail view together with the first attachment's thumbnail and
     * fileName. The fileName is asserted non-null, so a model without a first attachment throws
     * NullPointerException here.
     */
    fun openFullScreen(model: FeedModel) {
        menuController.navigationController
                .goVideoFullScreen(thumbnailIv, model.firstAttachment?.thumbnail, model.firstAttachment?.fileName!!)
    }
}
