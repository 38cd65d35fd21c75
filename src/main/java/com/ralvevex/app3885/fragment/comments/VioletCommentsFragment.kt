/*
 * Shows the comments for one feed post or gallery item in the violet style by filling in the
 * overrides that BaseCommentsFragment declares. getBaseFeedView maps the feed type code to a
 * violet feed view, getCommentAdapter hands back one lazily built adapter, and setToolbarTitle
 * writes straight to the inherited toolbar. onViewCreated first lets the base class set up. It
 * then styles the toolbar and status bar and tints the progress bar, send icon and show-more text
 * with the brand colour. Next it attaches a text watcher that recolours the send icon as the user
 * types, adds row dividers and shows the feed description. The newInstance factories store either
 * a feed model or a gallery item as arguments.
 */
package com.ralvevex.app3885.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app3885.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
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
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.listener.SimpleTextWatcher
import com.ralvevex.app3885.view.ExpandableTextView
import com.ralvevex.app3885.view.feed.BaseFeedView
import com.ralvevex.app3885.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app3885.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app3885.view.feed.violet.VioletFeedEventView
import com.ralvevex.app3885.view.feed.violet.VioletFeedImageView
import com.ralvevex.app3885.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app3885.view.feed.violet.VioletFeedProductView
import com.ralvevex.app3885.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app3885.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app3885.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app3885.view.feed.violet.VioletFeedVideoView

class VioletCommentsFragment : BaseCommentsFragment() {

    @LayoutRes
    override fun getLayoutRes(): Int = R.layout.fragment_comments_violet

    /**
     * Every branch calls context!!, so this needs an attached fragment, and type codes that are
     * not listed throw IllegalArgumentException.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Picks the feed view matching the numeric feed type code
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            TYPE_TEXT_ONLY -> VioletFeedTextOnlyView(context!!).setMenuController(menuController)
            TYPE_IMAGE -> VioletFeedImageView(context!!).setMenuController(menuController)
            TYPE_VIDEO -> VioletFeedVideoView(context!!).setMenuController(menuController)
            TYPE_MULTIPLE -> VioletFeedMultipleView(context!!).setMenuController(menuController)
            // With both product codes and both hosted-video codes grouped, twelve type constants
            // map onto ten view classes.
            TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO ->
                VioletFeedProductView(context!!).setMenuController(menuController)
            TYPE_POST_UNAVAILABLE -> VioletFeedUnavailableView(context!!).setMenuController(menuController)
            TYPE_YOUTUBE, TYPE_YOUKU -> VioletFeedVideoHostingView(context!!).setMenuController(menuController)
            TYPE_BOOKING -> VioletFeedBookingView(context!!).setMenuController(menuController)
            TYPE_EVENT -> VioletFeedEventView(context!!).setMenuController(menuController)
            TYPE_COUPON -> VioletFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not supported")
        }
    }

    /**
     * The adapter is built on first access rather than at construction, and the same instance is
     * returned afterwards, so every getCommentAdapter call on this fragment shares one adapter and
     * its state.
     */
    private val commentAdapter by lazy { VioletCommentAdapter(menuController) }

    override fun getCommentAdapter(): BaseCommentAdapter = commentAdapter

    /**
     * Sets the inherited toolbar's title directly instead of looking up a view, so unlike a
     * requireView() lookup it does not throw when there is no view.
     */
    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, requireView().findViewById(R.id.statusBar))
        // paintViews must run before the watcher is attached: the watcher fires only on later
        // edits, so the send icon's initial brand tint comes from here.
        paintViews()
        initTextChangeListener()
        // Each addItemDecoration call adds another divider decoration to the inherited recycler,
        // so this belongs in a callback that runs once per view.
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // No arguments, a gallery-item argument or a null description all leave the comment view
        // with its layout text.
        arguments?.apply {
            getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let {
                it.description?.let { description ->
                    requireView().findViewById<ExpandableTextView>(R.id.comment).text = description
                }
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {

            // Example: typing the first character switches the send icon from the brand colour to
            // blueberry blue, and deleting back to empty restores the brand colour, so the tint
            // tracks whether the field is empty.
            override fun afterTextChanged(s: Editable) {
                // The drawable is read again on each change rather than cached, so the tint goes
                // to whatever image postCommentView holds at that moment.
                val sendCommentDrawable = postCommentView.drawable
                val drawableColor = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    // context!! requires the fragment to be attached when the watcher fires.
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                sendCommentDrawable.colorizeDrawable(drawableColor)
            }
        })
    }

    /**
     * One brand colour tints the progress spinner, the send icon and the show-more label, giving
     * the empty-field starting state that afterTextChanged later switches away from.
     */
    private fun paintViews() {
        val accentColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(accentColor)
        postCommentView.drawable.colorizeDrawable(accentColor)
        showMore.setTextColor(accentColor)
    }

    companion object {

        @JvmStatic
        fun newInstance(feedModel: FeedModel): VioletCommentsFragment {
            return VioletCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) : VioletCommentsFragment {
            return VioletCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
        }

        /**
         * Holds the class's simple name, VioletCommentsFragment, and nothing in this class reads
         * it.
         */
        val TAG: String = VioletCommentsFragment::class.java.simpleName
    }
}
