/*
 * Ties one clip, named by its source string, to a shared ExoAudioPlayer. The view reads no state
 * directly. A tap calls play or pause on the player, and the player's callbacks call showPlaying,
 * which sets the icon and the wave animation and starts or stops a repeating progress task on the
 * main-thread handler. playerListener is registered only while the view is attached and a player
 * is set. Taps do nothing until both setPlayer and setPlayingFileSource have been called.
 */
package com.ralvevex.app3885.view.audioplayer

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.RawRes
import androidx.core.widget.ImageViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.geekapps.geekmedia.audio.ExoAudioPlayer
import com.ralvevex.app3885.R
import java.util.concurrent.TimeUnit

/**
 * A voice message: play/pause button, a wave animation that runs while the clip plays, and the
 * time (the clip's length, or the position while it plays). All views share one player, so one
 * clip plays at a time; each view reacts only to the events of its own clip.
 */
class AudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnPlayPauseClickListener {
        fun onPlayPauseClicked(view: AudioView)
    }

    private val playButton: ImageView
    private val animationView: LottieAnimationView
    private val durationView: TextView
    /**
     * Uses the main looper, so progress ticks run on the UI thread that owns durationView.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var player: ExoAudioPlayer? = null
    private var source: String? = null
    private var onPlayPauseClickListener: OnPlayPauseClickListener? = null

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_audio, this)
        playButton = findViewById(R.id.audio_play_button)
        animationView = findViewById(R.id.audio_animation)
        durationView = findViewById(R.id.audio_duration)
        playButton.setOnClickListener { onPlayPauseClicked() }
        playButton.setImageResource(R.drawable.ic_audio_play)
    }

    private val playerListener = object : ExoAudioPlayer.Listener {
        // An event for another source means the shared player moved to another clip, so this view
        // shows itself stopped.
        override fun onPlayingChanged(source: String?, playing: Boolean) {
            if (source == this@AudioView.source) showPlaying(playing)
            else showPlaying(false)
        }

        override fun onCompleted(source: String?) {
            if (source == this@AudioView.source) {
                showPlaying(false)
                // The wave rewinds to its first frame only on completion; a pause keeps the
                // current frame.
                animationView.progress = 0f
            }
        }
    }

    /**
     * Reposts itself every PROGRESS_UPDATE_MS only while this view's clip is playing, so the chain
     * stops on its own once playback pauses, ends or moves to another clip.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val player = player ?: return
            if (player.isPlaying(source)) {
                durationView.text = formatTime(player.currentPosition)
                handler.postDelayed(this, PROGRESS_UPDATE_MS)
            }
        }
    }

    fun setPlayer(player: ExoAudioPlayer) {
        if (this.player === player) return
        this.player?.removeListener(playerListener)
        this.player = player
        // When detached, registration waits for onAttachedToWindow, so a detached view gets no
        // player events.
        if (isAttachedToWindow) player.addListener(playerListener)
    }

    fun setOnPlayPauseClickListener(listener: OnPlayPauseClickListener) {
        onPlayPauseClickListener = listener
    }

    fun setPlayingFileSource(source: String) {
        this.source = source
        durationView.text = formatTime(0)
        // A view bound to the clip that is already playing shows pause and restarts the ticks.
        // Otherwise showPlaying(false) replaces "0:00" with the length when the player's current
        // source is this clip.
        showPlaying(player?.isPlaying(source) == true)
    }

    /**
     * Stops this view's clip if it is the one playing, and shows the view stopped.
     */
    fun stop() {
        val player = player
        if (player != null && source != null && source == player.source) {
            player.stop()
        }
        showPlaying(false)
        animationView.progress = 0f
    }

    fun setDurationViewTextColor(@ColorInt color: Int) {
        durationView.setTextColor(color)
    }

    fun setPlayButtonColor(@ColorInt color: Int) {
        ImageViewCompat.setImageTintList(playButton, ColorStateList.valueOf(color))
    }

    fun setLottieAnimation(@RawRes animationRes: Int) {
        animationView.setAnimation(animationRes)
    }

    private fun onPlayPauseClicked() {
        val player = player ?: return
        val source = source ?: return
        // The listener is told before the toggle, and only when both a player and a source are
        // set.
        onPlayPauseClickListener?.onPlayPauseClicked(this)
        // Only the player is driven here; the icon and animation change when the player reports
        // the change back through playerListener.
        if (player.isPlaying(source)) player.pause() else player.play(source)
    }

    private fun showPlaying(playing: Boolean) {
        playButton.setImageResource(if (playing) R.drawable.ic_audio_pause else R.drawable.ic_audio_play)
        if (playing) {
            animationView.playAnimation()
            // Removing before posting leaves at most one pending tick, so repeated playing events
            // never start parallel chains.
            handler.removeCallbacks(progressUpdater)
            handler.post(progressUpdater)
        } else {
            animationView.pauseAnimation()
            handler.removeCallbacks(progressUpdater)
            // The length is shown only when the player's current source is this clip; otherwise,
            // or when the length is not positive, the time reads "0:00".
            val duration = player?.takeIf { it.source == source && source != null }?.duration ?: 0L
            durationView.text = formatTime(if (duration > 0) duration else 0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        player?.addListener(playerListener)
    }

    override fun onDetachedFromWindow() {
        // The listener and pending ticks go before the view detaches, so no callback touches it
        // afterwards; onAttachedToWindow adds the listener back.
        player?.removeListener(playerListener)
        handler.removeCallbacks(progressUpdater)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val PROGRESS_UPDATE_MS = 500L

        /** "m:ss", e.g. 75000 ms gives "1:15". */
        fun formatTime(millis: Long): String {
            // Minutes do not wrap into hours: 3 723 000 ms gives "62:03".
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
            return String.format("%d:%02d", minutes, seconds)
        }
    }
}
