/*
 * Shows the comments for one feed post or gallery item in the substance style by filling in the
 * overrides that BaseCommentsFragment declares. getBaseFeedView turns the feed model's type code
 * into a substance feed view wired to the inherited menuController. getCommentAdapter supplies the
 * list adapter, and setToolbarTitle writes into the substance toolbar layout. onViewCreated runs
 * after the base setup, links the substance toolbar layout to the inherited toolbar and fills the
 * comment text from the feed model's description. Each of the two newInstance factories puts
 * either a feed model or a gallery item into the arguments, never both.
 */
package com.ralvevex.app3885.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app3885.recycler.adapter.comment.SubstanceCommentAdapter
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
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.ExpandableTextView
import com.ralvevex.app3885.view.feed.BaseFeedView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app3885.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceCommentsFragment : BaseCommentsFragment() {

    /**
     * The inflated layout must contain the substanceToolbar and comment views that are looked up
     * by id below, because a call on a view that is not found fails at runtime.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_comments_substance

    /**
     * Every branch uses context!!, so this works only while the fragment is attached. Any type
     * code outside the listed ones throws IllegalArgumentException rather than falling back to a
     * default view.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Picks the feed view matching the numeric feed type code
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            TYPE_TEXT_ONLY -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
            TYPE_IMAGE -> SubstanceFeedImageView(context!!).setMenuController(menuController)
            TYPE_VIDEO -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
            TYPE_MULTIPLE -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
            // Image and video products share one product view, and the YouTube and Youku codes
            // below likewise share one video-hosting view.
            TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO ->
                SubstanceFeedProductView(context!!).setMenuController(menuController)
            TYPE_POST_UNAVAILABLE -> SubstanceFeedUnavailableView(context!!).setMenuController(menuController)
            TYPE_YOUTUBE, TYPE_YOUKU -> SubstanceFeedVideoHostingView(context!!).setMenuController(menuController)
            TYPE_BOOKING -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
            TYPE_EVENT -> SubstanceFeedEventView(context!!).setMenuController(menuController)
            TYPE_COUPON -> SubstanceFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    /**
     * Each call builds a new SubstanceCommentAdapter, and no instance is kept
     * between calls.
     */
    override fun getCommentAdapter(): BaseCommentAdapter = SubstanceCommentAdapter(menuController)

    /**
     * Uses requireView(), so calling this before the view is created or after it is destroyed
     * throws IllegalStateException.
     */
    override fun setToolbarTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val substanceToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        // Runs after super.onViewCreated and hands both the substance toolbar layout and the
        // inherited toolbar to the shared setup helper.
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)

        // arguments is null when the fragment was built without a factory, and EXTRA_FEED_MODEL is
        // absent when it was built from a gallery item. In either case, or when description is
        // null, the comment view keeps the text from its layout.
        arguments?.apply {
            getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let {
                it.description?.let { description ->
                    requireView().findViewById<ExpandableTextView>(R.id.comment).text = description
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(feedModel: FeedModel) : SubstanceCommentsFragment {
            // The fragment framework keeps arguments when the fragment is recreated, so the model
            // stored here is what onViewCreated reads back.
            return SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) : SubstanceCommentsFragment {
            // Only EXTRA_GALLERY_ITEM is set, so fragments made here skip the description step in
            // onViewCreated.
            return SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
        }
    }
}
