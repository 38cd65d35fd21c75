/*
 * Shows the users who liked one feed item, whose id is passed in through the arguments that
 * newInstance sets. onAttach stores the host activity as a MenuController, and onViewCreated later
 * uses it to build the presenter, style the toolbar and colour the placeholder and spinner.
 * onViewCreated then makes the first request. Pull-to-refresh repeats the same request with the
 * same feed id. Both outcomes come back through the two callbacks, which stop the spinner and
 * switch the placeholder to its text before showing the likes or an error toast.
 */
package com.ralvevex.app3885.fragment.feed.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.feed.LikeModel
import com.ralvevex.app3885.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.PlaceholderView
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {

    /**
     * Set only in onViewCreated, so getPresenter or onRefresh before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: FeedLikesContract.Presenter
    private lateinit var menuController: MenuController
    private lateinit var likeRecyclerAdapter: LikerAdapter
    /**
     * Stays 0 until onViewCreated reads the argument, and every request after that reuses it.
     */
    private var feedId = 0

    val statusBar by view<View>(R.id.status_bar)
    val toolbar by view<Toolbar>(R.id.toolbar)
    val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler_view)
    val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.v(TAG, "onAttach")
        // Must run before onViewCreated, which reads menuController for the presenter, the styling
        // and the brand colours.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.v(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")

        presenter = FeedLikesPresenter(this, menuController)
        // Needs the arguments Bundle that newInstance sets; if the fragment is built any other
        // way, arguments is null and this throws NullPointerException.
        feedId = arguments!!.getInt(FEED_ID_EXTRA)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)

        likeRecyclerAdapter = LikerAdapter(menuController)
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        // Hands the placeholder to the recycler as its empty view, so that view decides when the
        // placeholder is shown instead of the list.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = likeRecyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is its own listener, so a swipe calls onRefresh below.
        refreshLayout.setOnRefreshListener(this)

        // The first load runs on every view creation, including when the view is recreated,
        // because it always uses the same stored feedId.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // Turns the refresh indicator off when the fragment pauses, so it is not still spinning if
        // a result has not arrived yet.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onRefresh() {
        Timber.v(TAG, "onRefresh")
        // A refresh sends the same request as the first load, and its result comes back through
        // the same two callbacks.
        presenter.requestLikesList(feedId)
    }

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.v(TAG, "onLikesListRequestSuccess")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // The list goes to the adapter's add; whether earlier rows stay after a refresh depends on
        // how LikerAdapter's add works.
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onLikesListRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Both arguments may be null, and the toast helper gets them as they are.
        context!!.showErrorToast(errorId, errorMsg)
    }

    companion object {
        val TAG: String = FeedLikesFragment::class.java.simpleName
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * This is the only shown way to put FEED_ID_EXTRA into the arguments, and onViewCreated
         * requires it.
         */
        fun newInstance(feedId: Int): FeedLikesFragment {
            return FeedLikesFragment().apply {
                arguments = Bundle().apply {
                    putInt(FEED_ID_EXTRA, feedId)
                }
            }
        }
    }
}
