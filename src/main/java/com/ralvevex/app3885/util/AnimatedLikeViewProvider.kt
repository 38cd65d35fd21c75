/*
 * Declares a single read-only ImageView that implementers supply as animatedLikeView.
 */
package com.ralvevex.app3885.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {
    val animatedLikeView: ImageView
}
