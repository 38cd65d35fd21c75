package com.ralvevex.app3885.view.videoplayer

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * The look of a player's time bar: the played part, the buffered part and the scrubber thumb.
 */
data class PlayerViewStyle(
    @ColorInt val playedColor: Int,
    @ColorInt val bufferedColor: Int,
    val scrubberDrawable: Drawable
)
