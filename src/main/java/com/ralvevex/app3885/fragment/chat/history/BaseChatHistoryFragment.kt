/*
 * Shows the user's chat conversations in a swipe-to-refresh list, loads them through a presenter
 * once the view exists, and keeps the list current from message events delivered on the main
 * thread. Lifecycle order matters: onAttach takes the MenuController from the host activity,
 * onViewCreated builds the presenter and adapter that later callbacks rely on, and onStart/onStop
 * bracket the EventBus registration. While resumed, the fragment asks the presenter to unregister
 * each listed conversation's notifications; on pause it registers them again. Subclasses supply
 * the layout and decide how the title is shown.
 */
package com.ralvevex.app3885.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.activity.menu.NavigationController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app3885.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app3885.view.chatplaceholder.BaseChatPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclass layouts must contain the swipe_refresh, recycler, empty_placeholder and start_chat ids,
 * because the view delegates below look them up by those ids.
 */
abstract class BaseChatHistoryFragment : BaseFragment(),
        ChatHistoryContract.View,
        SwipeRefreshLayout.OnRefreshListener {

    protected lateinit var menuController: MenuController
    private lateinit var navigationController: NavigationController
    private lateinit var presenter: ChatHistoryContract.Presenter
    private lateinit var adapter: ChatHistoryAdapter
    /**
     * True only between onResume and onPause; it decides whether freshly loaded or newly created
     * conversations get their notifications unregistered at once.
     */
    private var isAppVisible = false
    /**
     * Set on the first scroll callback and never cleared, so after that every incoming message
     * smooth-scrolls the list back to position 0.
     */
    private var shouldAnchorFirstMessage = false

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)

    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    private val startChatBtn: Button by view(R.id.start_chat)

    val title: String by lazy { getString(R.string.CHAT) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement MenuController.
        menuController = activity as MenuController
        navigationController = menuController.navigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Built here rather than in onCreate, so the presenter exists before the history request
        // just below and before onResume uses it.
        presenter = ChatHistoryPresenter(this, menuController)
        startChatBtn.setOnClickListener { startChatWithAdmin() }
        initRecycler()

        // Without a stored token no history is requested; the user is sent to sign-in instead.
        if (menuController.accountManager.isTokenExist()) {
            requestChatHistory()
        } else {
            navigationController.goLoginSignIn()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    private fun initRecycler() {
        Timber.d("initRecycler")

        adapter = ChatHistoryAdapter(menuController)

        recycler.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    shouldAnchorFirstMessage = true
                }
            })
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@BaseChatHistoryFragment.adapter
        }

        refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseChatHistoryFragment)
        }
    }

    override fun getPresenter(): BasePresenter = presenter

    private fun requestChatHistory() {
        Timber.d("requestChatHistory")

        // Hides the pull-to-refresh spinner as soon as the request starts rather than waiting for
        // the result.
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }

    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")

        // An empty result only shows the support container and leaves any rows already in the
        // adapter as they are.
        if (conversations.isEmpty()) {
            placeholder.showSupportContainer()
            return
        }

        adapter.addAll(conversations)

        // If results arrive while resumed, onResume's unregister pass may have run on a shorter
        // list, so the loaded conversations are unregistered here too.
        if (isAppVisible) {
            unsubscribeFromAllChatNotifications()
        }
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")

        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()

        // The non-null assertion throws if the error arrives after the fragment is detached.
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage) {
            recycler.smoothScrollToPosition(0)
        }
    }

    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")

        adapter.conversations.forEach {
            presenter.unregisterChat(it.id)
        }
    }

    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")

        adapter.conversations.forEach {
            presenter.registerChat(it.id)
        }
    }

    /**
     * Delivered on the main thread and only between onStart and onStop, so adapter changes happen
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        val conversations = adapter.conversations
        val message = event.chatMessage
        // Example: a message for the conversation at index 3 marks row 3 changed, moves that
        // object to index 0, and notifyItemMoved(3, 0) shifts rows 0 to 2 down by one.
        val entry = conversations.withIndex().find { message.conversationId == it.value.id }
        if (entry != null) {
            // Known conversation: update it and move it to the top
            val positionToChange = entry.index
            val conversation = entry.value
            conversation.lastMessage = message
            // The event is passed as the change payload, which RecyclerView hands to the adapter's
            // bind call for a partial rebind.
            adapter.notifyItemChanged(positionToChange, event)
            // Mutates the adapter's own list directly, so the notify calls must describe exactly
            // this remove-then-insert.
            conversations.removeAt(positionToChange)
            conversations.add(0, conversation)
            adapter.notifyItemMoved(positionToChange, 0)
            scrollToFirstMessageIfNeeded()
        } else {
            // New conversation: build it from the message and insert at the top
            val listNotEmpty = conversations.isNotEmpty()
            val conversation = fromMessage(message)
            conversations.add(0, conversation)
            if (isAppVisible) {
                // A conversation created while the screen is visible is unregistered so it matches
                // the others during onResume.
                presenter.unregisterChat(conversation.id)
            }
            // Inserting into a previously empty list falls back to a full data-set refresh instead
            // of a single-item insert.
            if (listNotEmpty) {
                adapter.notifyItemInserted(0)
            } else {
                adapter.notifyDataSetChanged()
            }
            scrollToFirstMessageIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        isAppVisible = true

        unsubscribeFromAllChatNotifications()
        // Uses the configured title of the CHAT navigation item, falling back to the string
        // resource when that title is null or empty.
        setTitle(menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.CHAT).takeIfNotNullNorEmpty() ?: title)
    }

    abstract fun setTitle(title: String?)

    override fun isDrawerEnabled(): Boolean = true

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        isAppVisible = false

        // Registers every listed conversation again, undoing the unregister done in onResume.
        subscribeToAllChatNotifications()
        // Stops the spinner and clears its cached drawing and animation so it does not reappear
        // mid-animation on return.
        refreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart; after this no message events update the list.
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestChatHistory()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = true
        when (item.itemId) {
            // Returns true only for the search and admin-chat items; any other id is reported
            // unconsumed.
            R.id.menu_item_search_user -> navigationController.goChatSearch()
            R.id.menu_item_chat_with_admin -> startChatWithAdmin()
            else -> consumed = false
        }
        return consumed
    }

    private fun startChatWithAdmin() {
        // Reuses the first client-to-admin conversation already in the list; only when none is
        // loaded is a new admin room opened.
        val adminConversation = adapter.conversations.find { it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN }
        if (adminConversation != null) {
            navigationController.goExistedChatRoom(adminConversation)
        } else {
            navigationController.goAdminChatRoom()
        }
    }

    companion object {

        /**
         * Simple class name, usable as a fragment tag.
         */
        val TAG = BaseChatHistoryFragment::class.java.simpleName
    }
}
