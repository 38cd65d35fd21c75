/*
 * Comments screen in the blueberry style. It supplies the base comments fragment with its layout,
 * its comment adapter and a feed card view chosen by feed type, and it paints its own controls.
 * Factory methods store either a feed model or a gallery item in the arguments. After the base
 * view setup, it styles the toolbar and status bar and colors the progress bar, post icon and
 * show-more text with the brand color. It keeps the post icon's color in step with whether the
 * comment field is empty, and shows the feed model's description, if any, in the comment view.
 */
package com.ralvevex.app3885.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.recycler.adapter.comment.BlueberryCommentAdapter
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
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryFeedVideoView
import kotlin.jvm.JvmStatic

class BlueberryCommentsFragment : BaseCommentsFragment() {

    companion object {
        /**
         * Holds the simple class name, BlueberryCommentsFragment.
         */
        val TAG = BlueberryCommentsFragment::class.java.simpleName

        /**
         * Stores the feed model under EXTRA_FEED_MODEL, while the gallery-item overload below uses
         * EXTRA_GALLERY_ITEM, so each instance's arguments hold only one of the two.
         */
        @JvmStatic fun newInstance(feedModel: FeedModel): BlueberryCommentsFragment {
            val fragment = BlueberryCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic fun newInstance(galleryItem: AlbumFile): BlueberryCommentsFragment {
            val fragment = BlueberryCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns a new adapter on every call, bound to the menu controller.
     */
    override fun getCommentAdapter(): BlueberryCommentAdapter {
        return BlueberryCommentAdapter(menuController)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, and the styling and listener below work on the toolbar,
        // progress bar and comment views the base class exposes.
        super.onViewCreated(view, savedInstanceState)
        val statusBar = view.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        paintViews()
        initTextChangeListener()

        // For a fragment built from a gallery item this key is absent, so feedModel is null and
        // the comment text is left unchanged. The same happens when the description is null.
        val feedModel = arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)
        feedModel?.description?.let {
            view.findViewById<ExpandableTextView>(R.id.comment).setText(it)
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Empty text gives the brand color and any text gives the blueberry blue. For
                // example, typing one character turns the icon blue, and deleting it restores the
                // brand color. context!! throws if the fragment has no context.
                val color = if (s.length == 0) {
                    menuController.brandColor
                } else {
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                colorizeDrawable(postCommentView.drawable, color)
            }
        })
    }

    private fun paintViews() {
        // Sets the post icon's starting color to match the empty-field branch of the text watcher,
        // which only reacts to later edits.
        val brandColor = menuController.brandColor
        colorizeDrawable(progressBar.indeterminateDrawable, brandColor)
        colorizeDrawable(postCommentView.drawable, brandColor)
        showMore.setTextColor(brandColor)
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The type is computed from the feed model together with whether an account exists.
        // Product image and product video share one view, YouTube and Youku share the hosting
        // view, and any other type throws IllegalArgumentException.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            TYPE_TEXT_ONLY -> BlueberryFeedTextOnlyView(context!!).setMenuController(menuController)
            TYPE_IMAGE -> BlueberryFeedImageView(context!!).setMenuController(menuController)
            TYPE_VIDEO -> BlueberryFeedVideoView(context!!).setMenuController(menuController)
            TYPE_MULTIPLE -> BlueberryFeedMultipleView(context!!).setMenuController(menuController)
            TYPE_PRODUCT_IMAGE -> BlueberryFeedProductView(context!!).setMenuController(menuController)
            TYPE_PRODUCT_VIDEO -> BlueberryFeedProductView(context!!).setMenuController(menuController)
            TYPE_POST_UNAVAILABLE -> BlueberryFeedUnavailableView(context!!).setMenuController(menuController)
            TYPE_YOUTUBE, TYPE_YOUKU -> BlueberryFeedVideoHostingView(context!!).setMenuController(menuController)
            TYPE_BOOKING -> BlueberryFeedBookingView(context!!).setMenuController(menuController)
            TYPE_EVENT -> BlueberryFeedEventView(context!!).setMenuController(menuController)
            TYPE_COUPON -> BlueberryFeedCouponView(context!!).setMenuController(menuController)
            else -> {
                throw IllegalArgumentException("Feed type is not support")
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_comments_blueberry
}
