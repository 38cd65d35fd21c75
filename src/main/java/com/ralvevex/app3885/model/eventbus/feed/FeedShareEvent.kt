/*
 * Holds one FeedModel, and the data-class equals, hashCode and copy work on that single property.
 */
package com.ralvevex.app3885.model.eventbus.feed

import com.ralvevex.app3885.model.feed.FeedModel

data class FeedShareEvent(val feed: FeedModel)
