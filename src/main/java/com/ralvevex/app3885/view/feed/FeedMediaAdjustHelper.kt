/*
 * Sizes a feed item's media container to the full screen width, with a height that follows the
 * first media's aspect ratio. When that media has a zero dimension, a fixed 400dp height is used
 * instead.
 */
package com.ralvevex.app3885.view.feed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.dp2px
import com.ralvevex.app3885.util.extension.model.feed.firstMediaSize

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resources = mediaContainer.resources
    val screenWidth = resources.displayMetrics.widthPixels
    var containerHeight = resources.dp2px(DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)

    // Requires that the model has at least one media size; if it has none, the !! throws.
    val firstMediaSize = feedModel.firstMediaSize()!!
    val mediaWidth = firstMediaSize.width
    val mediaHeight = firstMediaSize.height

    // Keep the media's aspect ratio at full screen width
    if (mediaWidth != 0 && mediaHeight != 0) {
        // Example: media 800x600 on a 1080px-wide screen gives ratio 0.75, so the height is 810px.
        val ratio = mediaHeight.toFloat() / mediaWidth.toFloat()
        containerHeight = (screenWidth * ratio).toInt()
    }

    // The container's parent must be a LinearLayout, or this cast throws.
    val layoutParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    layoutParams.height = containerHeight
    mediaContainer.layoutParams = layoutParams
}
