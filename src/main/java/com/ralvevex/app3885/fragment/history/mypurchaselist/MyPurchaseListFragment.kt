/*
 * Shows the user's purchases in a paged, pull-to-refresh list and lets the user delete one after
 * confirming. onViewCreated registers on the EventBus, sets up the refresh layout and recycler,
 * creates the presenter and asks for the first page. Reaching the bottom of the list asks for
 * further pages while isLoading and isLast allow it. The presenter answers through the View
 * callbacks, which clear isLoading, replace or append adapter rows and show or hide the card. A
 * PurchaseDeleteEvent opens a confirmation dialog, and a confirmed deletion posts
 * PurchaseDeletedEvent and removes the row.
 */
package com.ralvevex.app3885.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.BasePaginationListFragment
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.eventbus.TryAgainEvent
import com.ralvevex.app3885.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app3885.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app3885.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app3885.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app3885.util.showSnackbar
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment : BasePaginationListFragment(), MyPurchaseListContract.View {
    private val root: LinearLayout by view(R.id.purchaseListFragmentRootLayout)
    private val card: CardView by view(R.id.card)

    private val refreshLayout: SwipeRefreshLayout by view(R.id.purchaseSwipeRefreshLayout)
    private val recycler: RecyclerView by view(R.id.purchaseListRecyclerView)

    /**
     * Set in onAttach by casting the host context, so the host activity must implement
     * MenuController or the cast throws; the layout id, colours and adapter all come from it.
     */
    private lateinit var menuController: MenuController
    /**
     * Created in onViewCreated; because it is lateinit, getPresenter throws if it is called before
     * then.
     */
    private lateinit var presenter: MyPurchaseListContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseListAdapter

    /**
     * True while a refresh or next-page request is in flight; the success and error callbacks
     * reset it.
     */
    private var isLoading = false
    /**
     * Copied from the latest response, so a refresh that returns isLast false allows paging again.
     */
    private var isLast = false

    override fun getPresenter(): MyPurchaseListContract.Presenter = presenter

    /**
     * For example, once a response has isLast true, reaching the bottom no longer loads more.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() = getPurchasesPaginationInfo(true)

    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyPurchaseListFragmentLayoutId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        // Created after initRecycler, so recyclerAdapter already exists when a success callback
        // uses it.
        presenter = MyPurchaseListPresenter(this, menuController)
        // This first load goes straight to the presenter, so unlike getPurchasesPaginationInfo it
        // leaves isLoading false.
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            isRefreshing = true
            // A refresh restarts from the first page instead of appending.
            getPurchasesPaginationInfo(false)
        }
    }

    private fun initRecycler() = recycler.apply {
        val lineDividerDrawable = ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider)
        addItemDecoration(LineDividerItemDecorator(lineDividerDrawable))
        val layoutManager = LinearLayoutManager(activity)
        setLayoutManager(layoutManager)
        recyclerAdapter = MyPurchaseListAdapter(menuController)
        adapter = recyclerAdapter
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@MyPurchaseListFragment))
    }

    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        // Cleared in the success callback or in showErrorToast.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register in onViewCreated, so each created view registers exactly once.
        EventBus.getDefault().unregister(this)
    }

    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // A non-empty page shows the card and replaces the rows or appends to them, depending on
        // isPagination.
        response.data?.let {
            if (it.isNotEmpty()) {
                card.setVisible(true)
                recyclerAdapter.updatePurchases(it, isPagination)
                return
            }
        }

        // An empty or null page leaves the adapter untouched, so the card stays visible only if
        // earlier rows remain.
        card.setVisible(recyclerAdapter.itemCount != 0)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // A failure stops the pull-to-refresh spinner and lets the next page be asked again.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false

        // The snackbar's action posts a TryAgainEvent instead of retrying here directly.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        // Runs on the main thread; the context!! throws if the fragment is no longer attached.
        ConfirmationDialogBuilder(context!!, menuController)
                .setTitle(R.string.CONFIRMATION)
                .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_PURCHASE)
                .setNegativeButton(R.string.CANCEL) { dialog -> dialog.dismiss() }
                .setPositiveButton(R.string.DELETE) { dialog ->
                    dialog.dismiss()
                    // The id comes from the event's purchase and is passed unchanged to the
                    // presenter.
                    presenter.requestDeletePurchase(event.purchase.id)
                }
                .show()
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        // Tells other subscribers about the deletion, then removes the matching row by id.
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }

    companion object {
        fun newInstance() = MyPurchaseListFragment()
    }
}
