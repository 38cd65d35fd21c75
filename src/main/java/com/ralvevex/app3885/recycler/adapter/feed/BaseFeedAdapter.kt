/*
 * Keeps the posts in one list of its own and reports each kind of change (first page, next page,
 * new post, edit, delete, owner, counters) with a RecyclerView notification. A row's view type
 * comes from the post's type extension, which is also given whether an account exists. Video
 * playback rests on two fields, player and playingFeedId. notifyItemWindowChanged picks the post
 * and rebinds the rows involved. onBindViewHolder then hands the player from obtainPlayer to the
 * chosen row and null to every other video row. The player is created on first need and released
 * only when the adapter is detached from its RecyclerView.
 */
package com.ralvevex.app3885.recycler.adapter.feed

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.db.model.feed.RCommentCounterModel
import com.ralvevex.app3885.db.model.feed.REditOwnerModel
import com.ralvevex.app3885.model.account.usermodel.User
import com.ralvevex.app3885.model.feed.EditFeedModel
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.feed.FeedLikesCounter
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app3885.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app3885.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app3885.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app3885.util.extension.model.feed.TYPE_BOOKING
import com.ralvevex.app3885.util.extension.model.feed.TYPE_COUPON
import com.ralvevex.app3885.util.extension.model.feed.TYPE_EVENT
import com.ralvevex.app3885.util.extension.model.feed.TYPE_IMAGE
import com.ralvevex.app3885.util.extension.model.feed.TYPE_MULTIPLE
import com.ralvevex.app3885.util.extension.model.feed.TYPE_POST_UNAVAILABLE
import com.ralvevex.app3885.util.extension.model.feed.TYPE_PRODUCT_IMAGE
import com.ralvevex.app3885.util.extension.model.feed.TYPE_PRODUCT_VIDEO
import com.ralvevex.app3885.util.extension.model.feed.TYPE_TEXT_ONLY
import com.ralvevex.app3885.util.extension.model.feed.TYPE_VIDEO
import com.ralvevex.app3885.util.extension.model.feed.TYPE_YOUKU
import com.ralvevex.app3885.util.extension.model.feed.TYPE_YOUTUBE
import com.ralvevex.app3885.util.extension.model.feed.type

/**
 * The posts of a feed, each drawn by the view the feed template makes for its type (FeedModel.type).
 * Videos show their thumbnail; the one video post that notifyItemWindowChanged finds in the fully
 * visible window gets the adapter's single player and plays.
 */
abstract class BaseFeedAdapter(private val context: Context,
                               protected val menuController: MenuController)
    : RecyclerView.Adapter<FeedViewHolder>() {

    /**
     * Positions in this list are the adapter positions used in every notify call, so it changes
     * only together with a matching notification.
     */
    private val feeds: MutableList<FeedModel> = mutableListOf()
    /**
     * Loaded once and shared by every image and video holder rather than loaded per row.
     */
    private val likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
    /**
     * Created on the first bind of a video row; its user agent is built from the app name.
     */
    private val dataSourceFactory by lazy {
        DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)))
    }
    /**
     * The one player shared by all video rows; null until a row is bound as playing, and again
     * after detach.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * The playing post is kept by id rather than position, so it stays right when rows are
     * inserted or removed above it; null when nothing plays.
     */
    private var playingFeedId: Int? = null

    val isFeedListEmpty: Boolean
        get() = feeds.isEmpty()

    /**
     * Open so a subclass can draw with another template; read once for each holder created.
     */
    open fun getFeedTemplate(): AbstractFeedTemplate = menuController.feedTemplate

    private fun isUserLogged() = menuController.accountManager.isAccountExist()

    override fun getItemCount() = feeds.size

    /**
     * The login state is read on every call, so a login change reaches a row only once that row is
     * rebound.
     */
    override fun getItemViewType(position: Int) = feeds[position].type(isUserLogged())

    /**
     * A view type with no branch here throws, so a new post type also needs its branch in this
     * when.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        val template = getFeedTemplate()
        return when (viewType) {
            TYPE_IMAGE -> LikeAnimationFeedViewHolder(template.createFeedImageView(parent), likeAnimation, menuController)
            TYPE_VIDEO -> FeedVideoViewHolder(template.createFeedVideoView(parent), likeAnimation, menuController)
            TYPE_MULTIPLE -> FeedViewHolder(template.createFeedMultipleView(parent), menuController)
            TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO -> FeedViewHolder(template.createFeedProductView(parent), menuController)
            TYPE_POST_UNAVAILABLE -> FeedViewHolder(template.createFeedUnavailableView(parent), menuController)
            TYPE_YOUTUBE, TYPE_YOUKU -> FeedViewHolder(template.createFeedYoutubeView(parent), menuController)
            TYPE_BOOKING -> FeedViewHolder(template.createFeedBookingView(parent), menuController)
            TYPE_EVENT -> FeedViewHolder(template.createFeedEventView(parent), menuController)
            TYPE_COUPON -> FeedViewHolder(template.createFeedCouponView(parent), menuController)
            TYPE_TEXT_ONLY -> FeedViewHolder(template.createFeedTextOnlyView(parent), menuController)
            else -> throw IllegalArgumentException("Unknown feed view type $viewType")
        }
    }

    /**
     * Every bind of a video row settles its player. The row whose id equals playingFeedId gets the
     * shared player and any other video row gets null. This is how the player moves from one row
     * to another when notifyItemWindowChanged rebinds both.
     */
    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val feed = feeds[position]
        holder.bind(feed)
        if (holder is FeedVideoViewHolder) {
            val playing = feed.id == playingFeedId
            holder.bindExoPlayer(if (playing) obtainPlayer() else null, dataSourceFactory) {}
        }
    }

    /**
     * Releases the player when the list goes away; a later playing bind creates a new one through
     * obtainPlayer.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        player?.release()
        player = null
        playingFeedId = null
    }

    /**
     * Returns the existing player, or creates one with playWhenReady already on and keeps it for
     * later binds.
     */
    private fun obtainPlayer(): SimpleExoPlayer =
            player ?: ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).also {
                it.playWhenReady = true
                player = it
            }

    /**
     * A first page (isPagination false) replaces the posts; a later page is appended.
     */
    fun updateFeeds(newFeeds: List<FeedModel>, isPagination: Boolean) {
        // A first page clears the playing post and stops the player, so no old video keeps
        // playing; the next window change picks a video again.
        if (!isPagination) {
            feeds.clear()
            playingFeedId = null
            player?.stop()
        }
        feeds.addAll(newFeeds)
        // An appended page also uses notifyDataSetChanged, so every row is rebound, not just the
        // new ones.
        notifyDataSetChanged()
    }

    fun addNewFeed(feed: FeedModel) {
        // New posts go on top; every other row moves down by one position.
        feeds.add(0, feed)
        notifyItemInserted(0)
    }

    /**
     * Puts the given post in the place of the post with its id. The post already listed, changed in
     * place by its row (a like), is not redrawn, so the row's like animation goes on.
     */
    fun updateFeed(feed: FeedModel) {
        val index = feeds.indexOfFirst { it.id == feed.id }
        if (index == -1 || feeds[index] === feed) return
        feeds[index] = feed
        notifyItemChanged(index)
    }

    fun editFeed(editFeedModel: EditFeedModel) {
        val index = feeds.indexOfFirst { it.id == editFeedModel.id }
        if (index == -1) return
        // Changes the listed object itself rather than replacing it, so anything else holding that
        // reference sees the new text and attachments as well.
        feeds[index].apply {
            description = editFeedModel.description
            attachments = editFeedModel.attachments
            openGraph = editFeedModel.openGraph
        }
        // The edit can change the post's type, so the row is rebuilt.
        notifyItemChanged(index)
    }

    /**
     * Same as deleteFeed; matching is by id, so another object with the same id removes the listed
     * post.
     */
    fun onFeedDeleted(feed: FeedModel) = deleteFeed(feed)

    fun deleteFeed(feed: FeedModel) {
        val index = feeds.indexOfFirst { it.id == feed.id }
        // Unknown ids are ignored. playingFeedId is not cleared here, and notifyItemWindowChanged
        // later finds no row for it and notifies only the new one.
        if (index == -1) return
        feeds.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Shows an owner's new name and picture on all of the owner's posts.
     */
    fun updateItemOwner(owner: REditOwnerModel) {
        // Posts without an owner are skipped. Each post of this owner gets a new User holding only
        // id, name and picture. A null name or picture in the event keeps the current one, so an
        // event with a new name and a null picture changes only the name.
        feeds.forEachIndexed { index, feed ->
            val current = feed.feedOwner ?: return@forEachIndexed
            if (current.id == owner.id) {
                feed.feedOwner = User(current.id, owner.userName ?: current.userName, owner.imageName ?: current.imageName)
                notifyItemChanged(index)
            }
        }
    }

    fun updateCommentCounter(counter: RCommentCounterModel) {
        val index = feeds.indexOfFirst { it.id == counter.feedId }
        if (index == -1) return
        // Takes the count from the event rather than adding to it, so the same event received
        // twice leaves the same number.
        feeds[index].commentsCount = counter.commentCount
        notifyItemChanged(index)
    }

    /**
     * A counter with id -1 (nothing stored) matches no post.
     */
    fun updateLikeCounter(counter: FeedLikesCounter) {
        val index = feeds.indexOfFirst { it.id == counter.id }
        if (index == -1) return
        // Sets rather than adds, as for comments.
        feeds[index].likesCount = counter.likesCount
        notifyItemChanged(index)
    }

    fun pauseVideo() {
        // Pauses without stopping the player or clearing playingFeedId. A later window change that
        // picks the same post returns early and does not resume it.
        player?.playWhenReady = false
    }

    /**
     * Gives the player to the first video post of the fully visible positions (first to last),
     * or to none when the window holds no video.
     */
    fun notifyItemWindowChanged(window: Pair<Int, Int>) {
        val (first, last) = window
        // An invalid window selects no video, for example when first is -1 for no position. Last
        // is clamped to the list end, so the window (2, 5) over 4 posts scans positions 2 and 3.
        val videoFeed = if (first < 0 || last < first) null else
            (first..minOf(last, feeds.size - 1)).map { feeds[it] }.firstOrNull { it.type(isUserLogged()) == TYPE_VIDEO }
        // Nothing changes when the chosen post is already the playing one, and also when both are
        // null.
        if (videoFeed?.id == playingFeedId) return
        // The old row is looked up before playingFeedId changes and rebound after it, so that bind
        // hands it null.
        val previous = feeds.indexOfFirst { it.id == playingFeedId }
        playingFeedId = videoFeed?.id
        if (previous != -1) notifyItemChanged(previous)
        if (videoFeed == null) {
            // No video in view: the player is stopped but kept for reuse.
            player?.stop()
        } else {
            // Turns play back on after a pauseVideo, then rebinds the new row so that it takes the
            // player.
            player?.playWhenReady = true
            notifyItemChanged(feeds.indexOf(videoFeed))
        }
    }
}
