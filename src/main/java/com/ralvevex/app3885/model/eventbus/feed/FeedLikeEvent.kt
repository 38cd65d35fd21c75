/*
 * Holds one FeedModel, and as a data class two instances are equal when their feeds are equal.
 */
package com.ralvevex.app3885.model.eventbus.feed

import com.ralvevex.app3885.model.feed.FeedModel

data class FeedLikeEvent(val feed: FeedModel)
