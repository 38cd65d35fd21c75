/*
 * Adapts the shared new-post screen to the substance style. Attachments sit in a two-column grid,
 * the Open Graph preview uses the substance view, and the title is shown in a
 * SubstanceToolbarLayout. newInstance passes the feed being edited, which may be null, through the
 * fragment arguments under BaseNewPostFragment.EDITING_FEED_EXTRA.
 */
package com.ralvevex.app3885.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.feed.BaseNewPostOgView
import com.ralvevex.app3885.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {
    companion object {
        val TAG: String = SubstanceNewPostFragment::class.java.simpleName
        private const val ATTACHMENT_COLUMN_COUNT = 2

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): SubstanceNewPostFragment {
            val args = Bundle()
            val fragment = SubstanceNewPostFragment()
            args.putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_new_post_substance

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)
    }

    override fun getOgView(): BaseNewPostOgView {
        // context!! throws if the fragment is not attached, so a preview view can only be built
        // while it is attached.
        return SubstanceNewPostPostOgView(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.v(TAG, "onViewCreated")
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)
        val parentActivity = menuController
        val toolbarLayout = view.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        parentActivity.initSubstanceToolbar(toolbarLayout, toolbar)
        // The send icon and substance toolbar are set up before the base class's onViewCreated
        // runs.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        // view!! throws outside the fragment's view lifecycle, so a title can only be set after
        // onCreateView and before the view is destroyed.
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }
}
