/*
 * Stand-in for ExoAudioPlayer of the maker's geekmedia library (com.geekapps.geekmedia), which
 * the package registries here do not serve. One audio player shared by the whole app (so one clip
 * plays at a time), playing URLs through the served ExoPlayer 2.14.2.
 */
package com.geekapps.geekmedia.audio;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.List;

public final class ExoAudioPlayer {

    /** Told, on the main thread, when the clip at source starts or stops playing or reaches its end. */
    public interface Listener {
        void onPlayingChanged(String source, boolean playing);

        void onCompleted(String source);
    }

    private static ExoAudioPlayer instance;

    private final SimpleExoPlayer player;
    private final List<Listener> listeners = new ArrayList<>();
    private String source;

    /** The app's shared player; create and use it on the main thread. */
    public static synchronized ExoAudioPlayer from(Context context) {
        if (instance == null) {
            instance = new ExoAudioPlayer(context.getApplicationContext());
        }
        return instance;
    }

    private ExoAudioPlayer(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onPlayingChanged(source, isPlaying);
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    for (Listener listener : new ArrayList<>(listeners)) {
                        listener.onCompleted(source);
                    }
                }
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Plays url: resumes it if it is the current clip (from the start once it has ended), else loads it. */
    public void play(String url) {
        if (!url.equals(source) || player.getPlaybackState() == Player.STATE_IDLE) {
            source = url;
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.play();
    }

    public void pause() {
        player.pause();
    }

    /** Stops playback; the next play loads its clip again from the start. */
    public void stop() {
        player.stop();
        source = null;
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    /** The URL last given to play, or null after stop. */
    public String getSource() {
        return source;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Whether url is the clip that is playing now. */
    public boolean isPlaying(String url) {
        return url != null && url.equals(source) && player.isPlaying();
    }

    /** Length of the current clip in milliseconds, or C.TIME_UNSET while unknown. */
    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }
}
