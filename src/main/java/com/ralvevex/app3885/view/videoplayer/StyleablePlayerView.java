/*
 * Draws a SimpleExoPlayer's video into a TextureView and keeps the play/pause icon and the seek
 * bar in step with the player. Player events call updateControls, which swaps the icon and
 * restarts a main-thread loop that refreshes the bar every half second while the player is
 * playing. Dragging the bar seeks by scaling its 0 to 1000 position onto the duration. setPlayer
 * moves the listener and the video surface from the old player to the new one; the view itself
 * releases no player.
 */
package com.ralvevex.app3885.view.videoplayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralvevex.app3885.R;

/**
 * Shows the video of the player it is given, with a play/pause button and a time bar drawn in
 * the colours of its PlayerViewStyle. A tap on the video shows or hides the controls.
 */
public class StyleablePlayerView extends FrameLayout {

    private static final long PROGRESS_UPDATE_MS = 500L;
    /**
     * Progress runs from 0 to 1000, so each step is a thousandth of the duration.
     */
    private static final int SEEK_BAR_MAX = 1000;

    private final TextureView mTextureView;
    private final View mControls;
    private final ImageView mPlayPauseButton;
    private final SeekBar mTimeBar;
    /**
     * Bound to the main looper, so the progress loop always updates views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private SimpleExoPlayer mPlayer;

    private final Player.Listener mPlayerListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            updateControls();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            updateControls();
        }
    };

    /**
     * Reposts itself only while the player is playing. A paused or ended player gets one last
     * refresh, and the loop then waits for updateControls to post it again.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateTimeBar();
            if (mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_UPDATE_MS);
            }
        }
    };

    public StyleablePlayerView(Context context) {
        this(context, null);
    }

    public StyleablePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleablePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_styleable_player, this);
        mTextureView = findViewById(R.id.player_texture);
        mControls = findViewById(R.id.player_controls);
        mPlayPauseButton = findViewById(R.id.player_play_pause);
        mTimeBar = findViewById(R.id.player_time_bar);
        mTimeBar.setMax(SEEK_BAR_MAX);
        mPlayPauseButton.setOnClickListener(v -> {
            if (mPlayer == null) {
                return;
            }
            // When playback has ended, a tap first seeks back to the start, so playing replays the
            // video.
            if (mPlayer.getPlaybackState() == Player.STATE_ENDED) {
                mPlayer.seekTo(0);
            }
            // The toggle follows isPlaying, not playWhenReady. While buffering, isPlaying is
            // false, so a tap sets playWhenReady to true.
            mPlayer.setPlayWhenReady(!mPlayer.isPlaying());
        });
        mTextureView.setOnClickListener(v ->
                mControls.setVisibility(mControls.getVisibility() == VISIBLE ? GONE : VISIBLE));
        mTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, and only once the duration is positive (ExoPlayer reports
                // an unset duration as a negative value). For example, progress 250 of a 60000 ms
                // video seeks to 15000 ms.
                if (fromUser && mPlayer != null && mPlayer.getDuration() > 0) {
                    mPlayer.seekTo(mPlayer.getDuration() * progress / SEEK_BAR_MAX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updateControls();
    }

    public void setStyle(PlayerViewStyle style) {
        mTimeBar.setProgressTintList(ColorStateList.valueOf(style.getPlayedColor()));
        mTimeBar.setSecondaryProgressTintList(ColorStateList.valueOf(style.getBufferedColor()));
        mTimeBar.setThumb(style.getScrubberDrawable());
        mPlayPauseButton.setImageTintList(ColorStateList.valueOf(style.getPlayedColor()));
    }

    @Nullable
    public SimpleExoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * A null player clears the view.
     */
    public void setPlayer(@Nullable SimpleExoPlayer player) {
        // Setting the same player again returns early, so its listener is never added twice.
        if (mPlayer == player) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.removeListener(mPlayerListener);
            // Detaching the old player's listener and surface first stops it from drawing into
            // this view or driving its controls after the swap.
            mPlayer.clearVideoTextureView(mTextureView);
        }
        mPlayer = player;
        if (player != null) {
            player.setVideoTextureView(mTextureView);
            player.addListener(mPlayerListener);
        }
        updateControls();
    }

    private void updateControls() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPlayPauseButton.setImageResource(playing ? R.drawable.ic_audio_pause : R.drawable.ic_audio_play);
        // Removing before posting keeps a single progress loop, however many events arrive.
        mHandler.removeCallbacks(mProgressUpdater);
        mHandler.post(mProgressUpdater);
    }

    private void updateTimeBar() {
        // With no player or no known duration, both the played and the buffered parts are emptied.
        if (mPlayer == null || mPlayer.getDuration() <= 0) {
            mTimeBar.setProgress(0);
            mTimeBar.setSecondaryProgress(0);
            return;
        }
        long duration = mPlayer.getDuration();
        // The multiplication is done in long before dividing. For example, 30000 ms of 120000
        // gives 250.
        mTimeBar.setProgress((int) (mPlayer.getCurrentPosition() * SEEK_BAR_MAX / duration));
        mTimeBar.setSecondaryProgress((int) (mPlayer.getBufferedPosition() * SEEK_BAR_MAX / duration));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the refresh loop. Reattaching does not restart it; only the next player event or
        // setPlayer call does.
        mHandler.removeCallbacks(mProgressUpdater);
        super.onDetachedFromWindow();
    }
}
