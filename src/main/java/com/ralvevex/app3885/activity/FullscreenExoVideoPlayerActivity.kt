/*
 * Opens a video full screen with a shared-element transition from a tapped preview. start() puts
 * the image and video names into extras. onCreate loads the preview into the thumbnail under the
 * same transition name, styles the player through feedTemplate and starts the video. A player
 * listener hides the thumbnail on the first rendered frame.
 */
package com.ralvevex.app3885.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.google.android.exoplayer2.Player
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseActivity
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.videoplayer.PlayerOwnerPlayerView

/**
 * Plays a server video full screen in the feed's player style. The video's preview image moves in
 * as a shared element and covers the player until the first frame is drawn.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    private lateinit var playerView: PlayerOwnerPlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_exo_video_player)
        val thumbnail = findViewById<ImageView>(R.id.thumbnail)
        // This name must equal the one start() passes to makeSceneTransitionAnimation, or the
        // shared image does not animate into place.
        thumbnail.transitionName = getString(R.string.transition_name_photo)
        imageDownloader.downloadArtyGeekImage(thumbnail, intent.getStringExtra(IMAGE_NAME_EXTRA),
                R.drawable.image_placeholder_black)

        playerView = findViewById(R.id.videoView)
        playerView.setStyle(feedTemplate.getVideoViewStyle(this, this))
        playerView.play(intent.getStringExtra(VIDEO_NAME_EXTRA))
        // When getPlayer returns null, no listener is added and the thumbnail stays over the
        // video.
        playerView.getPlayer()?.addListener(object : Player.Listener {
            override fun onRenderedFirstFrame() {
                thumbnail.setVisible(false)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Playback stops when the screen is left; the player itself is released with its view.
        playerView.getPlayer()?.playWhenReady = false
    }

    companion object {

        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String?, videoName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
                    .putExtra(VIDEO_NAME_EXTRA, videoName)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage,
                    activity.getString(R.string.transition_name_photo))
            ActivityCompat.startActivity(activity, intent, options.toBundle())
        }
    }
}
