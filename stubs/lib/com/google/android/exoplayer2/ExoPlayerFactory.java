/*
 * Stand-in for ExoPlayer's ExoPlayerFactory, which the ExoPlayer served here and used by this
 * build (2.14.2) no longer has. Hands on to 2.14.2's SimpleExoPlayer.Builder.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** Callers pass a fragment's context, typed nullable; it must be set. */
    public static SimpleExoPlayer newSimpleInstance(@Nullable Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }
}
