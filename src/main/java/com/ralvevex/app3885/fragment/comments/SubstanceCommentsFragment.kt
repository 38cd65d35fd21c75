package com.ralvevex.app3885.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app3885.recycler.adapter.comment.SubstanceCommentAdapter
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

/**
 * Substance-styled comments screen. It supplies the feed views, the adapter and the toolbar, and
 * the rest comes from BaseCommentsFragment.
 */
class SubstanceCommentsFragment : BaseCommentsFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_comments_substance

    /**
     * The code is computed with the account state as input, so the result may depend on whether an
     * account exists. Any other code throws IllegalArgumentException, and context!! throws if the
     * fragment is detached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Picks the feed view matching the numeric feed type code
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> SubstanceFeedImageView(context!!).setMenuController(menuController)
            2 -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
            3 -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
            // Codes 4 and 5 share the product view, and codes 7 and 11 share the video hosting
            // view.
            4, 5 ->
                SubstanceFeedProductView(context!!).setMenuController(menuController)
            6 -> SubstanceFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 -> SubstanceFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
            9 -> SubstanceFeedEventView(context!!).setMenuController(menuController)
            10 -> SubstanceFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    /**
     * Each call builds a new SubstanceCommentAdapter, and no instance is kept
     * between calls.
     */
    override fun getCommentAdapter(): BaseCommentAdapter = SubstanceCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        // requireView throws IllegalStateException if the title is set while the fragment has no
        // view.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val substanceToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)

        // Only instances built from a FeedModel carry EXTRA_FEED_MODEL. For a gallery item, or a
        // model with a null description, the comment view keeps its layout text.
        arguments?.apply {
            getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let {
                it.description?.let { description ->
                    requireView().findViewById<ExpandableTextView>(R.id.comment).text = description
                }
            }
        }
    }

    companion object {

        /**
         * The model goes into the arguments Bundle so a fragment recreated by the system gets the
         * same data. Each factory sets only one of the two keys.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel) : SubstanceCommentsFragment {
            return SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) : SubstanceCommentsFragment {
            return SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
        }
    }
}
