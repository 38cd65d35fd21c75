/*
 * Requests and abandons media audio focus for a plain Kotlin callback, wrapping it in a platform
 * listener. On Android O and later it uses the focus-request API, and before that the stream-based
 * call. The wrapper map ties the two calls together: requestAudioFocus stores a wrapper for each
 * callback, and abandonAudioFocus removes it. Each request should therefore be paired with an
 * abandon for the same callback object.
 */
package com.ralvevex.app3885.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

// Keeps one platform listener per callback so that abandoning focus targets the original request.
private val audioFocusListenerWrappers =
        mutableMapOf<(Int) -> Unit, AudioManager.OnAudioFocusChangeListener>()

fun requestAudioFocus(context: Context, onAudioFocusChangeListener: (Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // The lock makes lookup-and-insert atomic, so concurrent requests with the same callback share
    // one wrapper.
    val onAudioFocusChangeListenerWrapper = synchronized(audioFocusListenerWrappers) {
        // Keys are compared with equals, so only the same callback object finds its earlier
        // wrapper; a new lambda with the same body gets a wrapper of its own.
        audioFocusListenerWrappers.getOrPut(onAudioFocusChangeListener) {
            AudioManager.OnAudioFocusChangeListener {
                focusChange -> onAudioFocusChangeListener(focusChange)
            }
        }
    }

    val audioFocusRequestResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val audioFocusAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

        // Delayed gain is refused, so the result is either granted or failed, never delayed.
        val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(onAudioFocusChangeListenerWrapper)
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(audioFocusAttributes)
                .build()

        audioManager.requestAudioFocus(audioFocusRequest)
    } else {
        @Suppress("DEPRECATION")
        audioManager.requestAudioFocus(
                onAudioFocusChangeListenerWrapper,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
        )
    }

    // The callback hears the outcome at once: a granted request is reported as a gain, and any
    // other result as a loss.
    if (audioFocusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        onAudioFocusChangeListener(AudioManager.AUDIOFOCUS_GAIN)
    } else {
        onAudioFocusChangeListener(AudioManager.AUDIOFOCUS_LOSS)
    }
}

/**
 * Builds a request with the same settings as requestAudioFocus, using the wrapper instance that
 * was registered for the same callback.
 */
fun abandonAudioFocus(context: Context, onAudioFocusChangeListener: (Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // A callback with no stored wrapper gets a fresh one, which is a different instance from any
    // listener the platform holds.
    val onAudioFocusChangeListenerWrapper = synchronized(audioFocusListenerWrappers) {
        audioFocusListenerWrappers.remove(onAudioFocusChangeListener)
    } ?: AudioManager.OnAudioFocusChangeListener {
        focusChange -> onAudioFocusChangeListener(focusChange)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val audioFocusAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

        val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(onAudioFocusChangeListenerWrapper)
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(audioFocusAttributes)
                .build()

        audioManager.abandonAudioFocusRequest(audioFocusRequest)
    } else {
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(onAudioFocusChangeListenerWrapper)
    }
}
