package com.ralvevex.app3885.view.videoplayer

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.ralvevex.app3885.util.videoUrl

/**
 * Player view that makes and owns its own player: play loads the server video of the given file
 * name, and the player is released when the view leaves the window and built again for that video
 * when the view, still shown, is attached again (a pager page that comes back without a new bind).
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleablePlayerView(context, attrs, defStyleAttr) {

    private var fileName: String? = null

    /**
     * A null file name leaves the player without a video.
     */
    fun play(fileName: String?) {
        this.fileName = fileName
        val exoPlayer = getPlayer() ?: SimpleExoPlayer.Builder(context).build().also { setPlayer(it) }
        val url = videoUrl(fileName) ?: run {
            exoPlayer.clearMediaItems()
            return
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (getPlayer() == null && fileName != null && visibility == VISIBLE) play(fileName)
    }

    override fun onDetachedFromWindow() {
        getPlayer()?.let {
            setPlayer(null)
            it.release()
        }
        super.onDetachedFromWindow()
    }
}
