/*
 * Wraps either a feed item or an album file so that a comments screen can read likes, toggle them
 * and share the item through one interface. At least one of the two must be non-null, and the feed
 * item takes precedence when both are given.
 */
package com.ralvevex.app3885.fragment.comments

import androidx.fragment.app.Fragment
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile

class LikableAndSharableViewModel(private val feedModel: FeedModel? = null,
                                  private val albumFile: AlbumFile? = null,
                                  private val presenter: CommentsContract.Presenter,
                                  private val fragment: Fragment) {

    private var likesOffset = 0

    val id: Int = feedModel?.id ?: albumFile!!.id

    var liked: Boolean
        get() = feedModel?.isLiked ?: albumFile!!.isLiked
        set(liked) {
            feedModel?.isLiked = liked
            albumFile?.isLiked = liked
            presenter.requestToggleLike(id)
            // Example: with 5 likes, setting liked to true makes the count 6. The offset is reset
            // to 0 afterwards, so each assignment changes the count by exactly one.
            likesOffset += if (liked) 1 else -1
            feedModel?.likesCount = feedModel!!.likesCount + likesOffset
            albumFile?.amountOfLikes = albumFile!!.amountOfLikes + likesOffset
            likesOffset = 0
        }

    val likesCount: Int
        get() = feedModel?.likesCount ?: albumFile!!.amountOfLikes

    fun share() {
        when {
            feedModel != null -> presenter.shareFeedItem(fragment, feedModel)
            albumFile != null -> presenter.shareGalleryItem(fragment, albumFile)
            else -> throw IllegalStateException("One of those options should be non null")
        }
    }
}
