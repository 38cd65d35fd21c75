/*
 * Integer codes matched against FeedModel.feedViewType.
 */
package com.ralvevex.app3885.util.extension.model.feed

internal object RemoteFeedViewType {
    const val COMMON = 0
    const val EVENT = 1
    const val PRODUCT = 2
    const val BOOKING = 3
    const val COUPON = 4
}
