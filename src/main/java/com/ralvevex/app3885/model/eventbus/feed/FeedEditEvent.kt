/*
 * Holds one FeedModel, and the data-class equals, hashCode and toString derive from that single
 * property.
 */
package com.ralvevex.app3885.model.eventbus.feed

import com.ralvevex.app3885.model.feed.FeedModel

data class FeedEditEvent(val feed: FeedModel)
