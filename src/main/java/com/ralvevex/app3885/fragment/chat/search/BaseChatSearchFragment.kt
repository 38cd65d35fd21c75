/*
 * Drives a chat search screen: each text change in the animated search field asks the presenter
 * for the first page of matching conversations, and once the conversation results report their
 * last page it chains a search for new users, whose results go into the same adapter after a
 * delimiter. Scrolling near the end loads the next page from whichever source isSearchUser
 * selects, using the last loaded item's id as the cursor. The isLoading flag blocks
 * scroll-triggered paging and the chained user search while a request is pending, and every
 * success and error callback clears it. Subclasses supply the layout and how the toolbar title is
 * shown.
 */
package com.ralvevex.app3885.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.BasePaginationListFragment
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app3885.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.setInputAdjustResize
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.AnimatedSearchView
import com.ralvevex.app3885.view.PlaceholderView
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseChatSearchFragment : BasePaginationListFragment(), ChatSearchContract.View {

    companion object {
        /**
         * Page size sent with every conversation and new-user request, for first pages and later
         * pages alike.
         */
        protected const val CONVERSATION_PER_CALL = 10

        val TAG: String = BaseChatSearchFragment::class.java.simpleName
    }

    private lateinit var chatSearchModel: PaginationResponse<ChatConversationModel>
    private lateinit var newUserPaginationResponse: PaginationResponse<NewUserConversationModel>
    private lateinit var presenter: ChatSearchContract.Presenter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var searchAdapter: ChatSearchAdapter

    protected lateinit var menuController: MenuController
    /**
     * Protected so subclasses can style the toolbar and set its title.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)

    private val animatedSearch: AnimatedSearchView by view(R.id.animated_search_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    private var isLoading = false
    private var isSearchUser = false

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        // Taken from the host activity in onAttach so it is ready before onViewCreated, where the
        // presenter, the colours and subclass styling use it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created only here, so getPresenter and every search call must come
        // after onViewCreated.
        presenter = ChatSearchPresenter(this, menuController)

        initRecycler()
        initRefreshLayout()
        activity!!.setInputAdjustResize()
        initAnimatedSearchView()
    }

    private fun initRefreshLayout() {
        val colors = intArrayOf(menuController.brandColor)

        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecycler() {
        searchAdapter = ChatSearchAdapter(menuController, this)

        placeholder.setColor(menuController.brandColor)
        placeholder.showEmptySearchResults()

        linearLayoutManager = LinearLayoutManager(activity)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(linearLayoutManager)
        recycler.addOnScrollListener(getRecyclerListener(linearLayoutManager, this))
        recycler.adapter = searchAdapter
    }

    /**
     * Example: with 11 adapter items the target is 10, so paging starts when position 9 is the
     * last fully visible row (9 + 1 = 10), unless a request is pending or the current source is on
     * its last page.
     */
    override fun isNeedToLoadMore(): Boolean {
        val visibleItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val totalItemCount = searchAdapter.itemCount - 1
        return !(isLoading || isLastItem()) && visibleItemCount == totalItemCount
    }

    /**
     * Reads the response for the source being paged; that property must already have been set by
     * its success callback, or the lateinit access throws.
     */
    private fun isLastItem(): Boolean {
        val response: PaginationResponse<*> = if (isSearchUser) newUserPaginationResponse else chatSearchModel
        return response.isLast
    }

    override fun loadMoreItems() {
        isLoading = true

        // The last loaded item's id is the cursor, so the selected list must be non-empty; true
        // marks the result as a page to append.
        if(isSearchUser) {
            presenter.searchNewUsers(animatedSearch.text, newUserPaginationResponse.data.last().id, CONVERSATION_PER_CALL, true)
        } else {
            presenter.searchConversations(animatedSearch.text, chatSearchModel.data.last().id, CONVERSATION_PER_CALL, true)
        }
    }

    private fun initAnimatedSearchView() {
        animatedSearch.visibility = View.VISIBLE
        // Every text change starts a fresh search.
        animatedSearch.setOnTextChange { requestConversations(it) }
        animatedSearch.open()
    }

    override fun onResume() {
        super.onResume()

        setToolbarTitle(getString(R.string.SEARCH))
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()

        activity?.let { it.hideKeyboard() }
    }

    /**
     * Text changes arriving while a request is in flight start a new first-page search.
     */
    private fun requestConversations(query: String?) {
        Timber.d("requestConversations")

        // An empty or null query stops the spinner and sends no request, so the current results
        // stay on screen.
        if (query.isNullOrEmpty()) {
            refreshLayout.isRefreshing = false
            hideLoading()
        } else {
            isLoading = true
            // A new query always starts over with conversations, even if the previous query had
            // moved on to users.
            isSearchUser = false
            refreshLayout.isRefreshing = true
            presenter.searchConversations(query, null, CONVERSATION_PER_CALL, false)
        }
    }

    override fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchConversationSuccess = : " + chatSearchModel.data + " ")

        this.chatSearchModel = chatSearchModel

        updateConversationResults(chatSearchModel.data, isPagination)
        getNewUsersIfNeed(chatSearchModel)
    }

    private fun getNewUsersIfNeed(chatSearchModel: PaginationResponse<ChatConversationModel>) {
        // updateConversationResults has just cleared isLoading, so in practice this runs whenever
        // the conversation page is the last one, and user results then follow the conversations.
        if (chatSearchModel.isLast && !isLoading) {
            isLoading = true
            isSearchUser = true
            presenter.searchNewUsers(animatedSearch.text, null, CONVERSATION_PER_CALL, true)
        }
    }

    private fun updateConversationResults(chatConversations: List<ChatConversationModel>, isPagination: Boolean) {
        // Cleared before the chained user search so getNewUsersIfNeed can start it.
        isLoading = false
        if (isPagination) {
            searchAdapter.addConversationPaginationList(chatConversations)
        } else {
            searchAdapter.addChatConversationList(chatConversations)
        }
    }

    private fun updateUserResults(userConversationModels: List<NewUserConversationModel>, isPagination: Boolean) {
        // A delimiter is added before every batch of user results, including later pages.
        searchAdapter.addDelimeter()
        Timber.d("updateUserResults : isPagination = $isPagination list = $userConversationModels")

        if (isPagination) {
            searchAdapter.addUserPaginationList(userConversationModels)
        } else {
            searchAdapter.addUserConversationList(userConversationModels)
        }
    }

    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        placeholder.showEmptySearchResults()
        // isLoading is reset so scrolling or a new chained search can run again.
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchNewUserSuccess: ${newUserConversationModel.data}")

        // The spinner stops here because the user search is the end of the conversation-then-users
        // chain.
        refreshLayout.isRefreshing = false
        this.newUserPaginationResponse = newUserConversationModel

        val list = newUserConversationModel.data
        // An empty user page adds nothing, not even the delimiter.
        if (!list.isEmptyOrNullCollection()) {
            updateUserResults(list, isPagination)
        }
        isLoading = false
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Switches paging back to conversations so the next load-more does not use a failed user
        // cursor.
        isSearchUser = false
        placeholder.showEmptySearchResults()

        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Pull-to-refresh runs the current text again from the first page, as a text change would.
        requestConversations(animatedSearch.text)
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        // Existing conversations open their chat room, while users found by the search open a new
        // one.
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    override fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel) {
        menuController.navigationController.goInitialChatRoom(newUserConversationModel)
    }

    /**
     * Called from onResume with the search title.
     */
    internal abstract fun setToolbarTitle(title: String)
}
