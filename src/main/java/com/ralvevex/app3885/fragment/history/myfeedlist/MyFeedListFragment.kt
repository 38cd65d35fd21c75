/*
 * Shows the user's own feed posts in a list with swipe-to-refresh and paging, and handles feed
 * actions that arrive over EventBus. In onViewCreated the fragment creates a MyFeedListPresenter
 * and asks it for the first page. Results come back through onFeedPaginationInfoResponseSuccess
 * and failures through showErrorMessage. The isLoading and isLast flags are set when a request
 * starts or a page arrives, and isNeedToLoadMore reads them to decide whether more items can be
 * requested. The fragment registers with EventBus in onViewCreated and unregisters in
 * onDestroyView, so the subscriber methods run only while the view exists.
 */
package com.ralvevex.app3885.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.BasePaginationListFragment
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.account.usermodel.fromUserProfile
import com.ralvevex.app3885.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app3885.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app3885.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app3885.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app3885.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app3885.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.view.destroy
import com.ralvevex.app3885.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    companion object {
        fun newInstance(): MyFeedListFragment {
            return MyFeedListFragment()
        }
    }

    /**
     * Reads menuController, a lateinit set in onAttach, so calling this before attach throws
     * UninitializedPropertyAccessException.
     */
    override fun getLayoutResId(): Int =
            menuController.mainTemplate.getMyFeedListFragmentLayoutId()

    private val refreshLayout: SwipeRefreshLayout by view(R.id.refreshLayout)
    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var presenter: MyFeedListContract.Presenter
    override fun getPresenter() = presenter
    private lateinit var feedAdapter: BaseFeedAdapter
    private var isLast: Boolean = false
    private var isLoading: Boolean = false
    private lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecyclerView()
        // The presenter gets this view and the menu controller, and its results come back through
        // the View callbacks below.
        presenter = MyFeedListPresenter(this, menuController)
        // Asks for the first page with isPagination false. This call goes straight to the
        // presenter, so isLoading is not set for it.
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            isRefreshing = true
            // Passes false so the reply is handled as a first page: a null or empty result then
            // hides the list instead of leaving old items.
            getFeedPaginationInfo(false)
        }
    }

    private fun initRecyclerView() = recycler.apply {
        setHasFixedSize(true)
        val mainTemplate = menuController.mainTemplate
        addItemDecoration(mainTemplate.createMyFeedListItemDecoration(context))
        val manager = LinearLayoutManager(context)
        recycler.layoutManager = manager
        feedAdapter = ProfileFeedAdapter(context, menuController)
        adapter = feedAdapter
        // Tells the adapter each time scrolling changes the visible window of items.
        addOnScrollListener(ItemWindowChangedOnScrollListener(manager) {
            feedAdapter.notifyItemWindowChanged(it)
        })
        // The fragment itself is passed to the bottom-scroll listener as its pagination callback.
        addOnScrollListener(RecyclerBottomScrolledListener(manager, this@MyFeedListFragment))
    }

    /**
     * Allows a new request only when both flags are false. For example, if isLoading is true
     * because a page is still on its way, this returns false and no second request starts. Once
     * isLast is true, it stays false until a reply sets isLast back to false.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = getFeedPaginationInfo(true)

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        // Cleared again in both onFeedPaginationInfoResponseSuccess and showErrorMessage, so a
        // failed request does not block later paging.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
        presenter.onPause()
        // Pauses video playback in the adapter when the fragment leaves the foreground.
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")
        // The delete request is sent only after the user confirms in the dialog. The presenter
        // then reports the result through onFeedDeleted.
        context!!.showDeleteFeedConfirmationDialog(menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        menuController.navigationController.apply {
            with(event.userProfile) {
                // Opens the existing chat room if the profile already has a conversation;
                // otherwise starts a new one from the profile.
                if (conversation != null) {
                    goExistedChatRoom(conversation)
                } else {
                    goInitialChatRoom(fromUserProfile(this))
                }
            }
        }
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")
        // Posts a FeedDeletedEvent so other subscribers hear about the deletion, then removes the
        // post from this list.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        // Stops the refresh spinner if a pull-to-refresh caused the failed request.
        if (refreshLayout.isRefreshing) {
            refreshLayout.apply {
                isRefreshing = false
            }
        }
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        // Always clears the spinner and the loading flag, so both a refresh and a paging request
        // can run again.
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = modelList.isLast
        val feeds = modelList.data
        // A null or empty first page hides the whole list; an empty later page keeps the earlier
        // items shown.
        if (!feeds.isNullOrEmpty()) {
            recycler.setVisible(true)
            feedAdapter.updateFeeds(feeds, isPagination)
        } else if (!isPagination) {
            recycler.setVisible(false)
        }
    }
}
