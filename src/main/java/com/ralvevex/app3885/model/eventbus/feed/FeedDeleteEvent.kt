/*
 * Holds one FeedModel, and data-class equality and hashCode depend only on that feed.
 */
package com.ralvevex.app3885.model.eventbus.feed

import com.ralvevex.app3885.model.feed.FeedModel

data class FeedDeleteEvent(val feed: FeedModel)
