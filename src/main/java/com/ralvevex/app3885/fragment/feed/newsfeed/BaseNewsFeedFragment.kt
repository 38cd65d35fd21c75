/*
 * Shows a paginated, swipe-to-refresh news feed and leaves fetching to a presenter and drawing to
 * a feed adapter. The host activity, cast to MenuController in onAttach, feeds the adapter (built
 * in onCreate) and the presenter (built in onViewCreated). onViewCreated also registers for
 * EventBus, wires the recycler and refresh layout, and starts loading. Row actions arrive as
 * main-thread EventBus events and go to the presenter or to navigation. Results come back through
 * the contract View methods, which patch the adapter and clear the isLoading and isLast paging
 * flags.
 */
package com.ralvevex.app3885.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.db.model.feed.RCommentCounterModel
import com.ralvevex.app3885.db.model.feed.REditOwnerModel
import com.ralvevex.app3885.fragment.BasePaginationListFragment
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app3885.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app3885.model.feed.EditFeedModel
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.feed.FeedLikesCounter
import com.ralvevex.app3885.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app3885.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app3885.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.PlaceholderView
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the item decoration, how the toolbar title is shown and the options menu
 * resource.
 */
abstract class BaseNewsFeedFragment : BasePaginationListFragment(),
        BaseNewsFeedContract.View {

    companion object {
        val TAG = BaseNewsFeedFragment::class.java.simpleName
    }

    /**
     * Assigned in onAttach; it is also passed to the adapter and the presenter, so both share the
     * host's brand color, cart manager and navigation.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created anew in each onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: BaseNewsFeedContract.Presenter
    /**
     * Built once in onCreate, so it keeps its items across view recreation, which lets
     * loadFeedList restore rather than refetch.
     */
    protected lateinit var feedAdapter: BaseFeedAdapter
    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    val title: String by lazy { getString(R.string.NEWS_FEED) }
    /**
     * isLast comes from the latest successful page; isLoading is true from a request until its
     * success or error callback.
     */
    private var isLast = false
    private var isLoading = false

    abstract fun itemDecoration(): RecyclerView.ItemDecoration

    abstract fun setToolbarTitle(title: String)

    @get:MenuRes
    protected abstract val menuResource: Int

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = (context as MenuController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        feedAdapter = FeedAdapter(context!!, menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated(view = [%s], savedInstanceState = [%s])", view, savedInstanceState)
        // Registered once per view and unregistered in onDestroyView, so events only reach a
        // fragment that has a view.
        EventBus.getDefault().register(this)
        presenter = BaseNewsFeedPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        // The flag belongs to the fragment, not the view, so a value left by an earlier view is
        // cleared before loading starts again.
        isLoading = false
        initFeedRecycler()
        initRefreshLayout()
        loadFeedList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The click listener handed to the cart counter pauses any playing feed video.
        menuController.productCartManager.updateCounter(menu, menuController,
                View.OnClickListener { feedAdapter.pauseVideo() })
        super.onPrepareOptionsMenu(menu)
    }

    private fun initFeedRecycler() {
        recycler.apply {
            setHasFixedSize(true)
            addItemDecoration(itemDecoration())
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = feedAdapter
            // A typed local copy of the manager for the scroll listener; it shadows the recycler
            // property of the same name.
            val layoutManager = layoutManager as LinearLayoutManager
            // The fragment passes itself as the paging callback, so the scroll listener is gated
            // by isNeedToLoadMore and pages through loadMoreItems.
            addOnScrollListener(this@BaseNewsFeedFragment.getRecyclerListener(layoutManager,
                    this@BaseNewsFeedFragment))
        }
    }

    override fun isNeedToLoadMore(): Boolean {
        // With isLast false and no request in flight this returns true; after the last page, or
        // while a request runs, scrolling fetches nothing.
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    /**
     * isPagination is true for the next page from scrolling and false for a first-page load; it
     * returns in the success callback and is handed to updateFeeds.
     */
    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo(isPagination = [%s])", isPagination)
        presenter.requestFeedPaginationInfo(isPagination)
        // Blocks further scroll-triggered requests until onFeedPaginationInfoResponseSuccess or
        // onFeedListRequestError resets it.
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseNewsFeedFragment)
        }
    }

    private fun loadFeedList() {
        // An empty adapter means a fresh first-page fetch. Otherwise the existing items are kept,
        // and the presenter is asked for any stored owner edits, comment counts, incoming post,
        // edited feed and feed model to patch them in place.
        if (feedAdapter.isFeedListEmpty) {
            getFeedPaginationInfo(false)
        } else {
            presenter.apply {
                tryGetEditedOwnerModel()
                tryGetCommentsCounter()
                tryGetIncomingPost()
                tryGetEditFeed()
                getStoredFeedModel()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        // The server-supplied title wins; an empty one falls back to the localized NEWS_FEED
        // string.
        presenter.serverScreenTitle().let { setToolbarTitle(if (it.isEmpty()) title else it) }
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // Stops the refresh spinner and clears its cache and animation, so it is not shown still
        // spinning when the fragment returns.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        presenter.onPause()
        feedAdapter.pauseVideo()
        activity?.hideKeyboard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(event: DrawerOpenedEvent) {
        Timber.d("onDrawerOpenedReceived(event = [%s])", event)
        feedAdapter.pauseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived(event = [%s])", event)
        event.feed.apply {
            // The like is blocked and the row redrawn before the request goes out;
            // likeRequestSuccess unblocks it.
            isLikeBlocked = true
            feedAdapter.updateFeed(this)
        }
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived(event = [%s])", event)
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived(event = [%s])", event)
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived(event = [%s])", event)
        // The delete request is sent only from the confirmation dialog's callback, so dismissing
        // the dialog deletes nothing.
        context!!.showDeleteFeedConfirmationDialog(menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReportReceived(event: FeedReportEvent) {
        Timber.d("onFeedReportReceived")
        // Only the feed id is handed to the report screen, not the whole model.
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [%s])", event)
        // After logout the first page is fetched again, replacing the items of the previous
        // account.
        getFeedPaginationInfo(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.v(TAG, "onDestroyView")
        // Pairs with the register call in onViewCreated; stored like data is also cleared with the
        // view.
        EventBus.getDefault().unregister(this)
        presenter.clearLikeStorage()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.v(TAG, "onRequestPermissionsResult")
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRefresh() {
        Timber.d("onRefresh()")
        getFeedPaginationInfo(false)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>,
                                                     isPagination: Boolean) {
        Timber.v(TAG, "onFeedPaginationInfoResponseSuccess" + response)
        // Stops the spinner, clears isLoading and records isLast. With data null or empty the
        // adapter is left as it is and only the placeholder text is shown.
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val data = response.data
        if (data != null && data.isNotEmpty()) {
            feedAdapter.updateFeeds(data, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onFeedListRequestError")
        // isLast keeps its old value, so after an error a later scroll or refresh can request
        // again.
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Forces a redraw so the recycler can show the placeholder after the failed load.
        feedAdapter.notifyDataSetChanged()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun addNewFeed(newFeed: FeedModel) {
        feedAdapter.addNewFeed(newFeed)
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        feedAdapter.editFeed(editFeedModel)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        feedAdapter.onFeedDeleted(feed)
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        feedAdapter.updateItemOwner(rEditOwnerModel)
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        feedAdapter.updateCommentCounter(rCommentCounterModel)
    }

    override fun likeRequestSuccess(feed: FeedModel) {
        // Releases the block set in onFeedLikeReceived, so the like control works again once the
        // row is redrawn.
        feed.isLikeBlocked = false
        feedAdapter.updateFeed(feed)
    }

    override fun updateLikeCounter(feed: FeedLikesCounter) {
        feedAdapter.updateLikeCounter(feed)
    }
}
