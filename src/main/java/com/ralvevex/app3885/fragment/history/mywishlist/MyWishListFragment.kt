/*
 * Shows a wish list as a paged RecyclerView with pull-to-refresh, and passes loading and deleting
 * to a MyWishListPresenter created in onViewCreated. Page requests set isLoading. The results come
 * back through onWishListPaginationInfoRequestSuccess or showErrorToast, and both clear isLoading.
 * Deletion requests arrive as EventBus WishDeleteEvents and are confirmed in a dialog. A
 * successful removal posts WishDeletedEvent and removes the item from the adapter. onAttach must
 * set menuController before the layout id, the recycler or the presenter are used.
 */
package com.ralvevex.app3885.fragment.history.mywishlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.BasePaginationListFragment
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.eventbus.TryAgainEvent
import com.ralvevex.app3885.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app3885.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app3885.model.history.WishModel
import com.ralvevex.app3885.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app3885.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app3885.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.showSuccessToast
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.view.destroy
import com.ralvevex.app3885.util.showSnackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyWishListFragment: BasePaginationListFragment(), MyWishListContract.View {

    private val root by view<FrameLayout>(R.id.root)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refreshLayout)
    protected val recycler by view<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)

    private var isLoading = false
    private var isLast = false
    /**
     * A further page may be requested only while no request is in flight and the last response did
     * not mark the end of the list.
     */
    override fun isNeedToLoadMore(): Boolean {
        return !isLast && !isLoading
    }

    /**
     * This reads menuController, so it relies on onAttach having run first.
     */
    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyWishListFragmentLayoutId()

    private lateinit var menuController: MenuController

    private lateinit var recyclerAdapter: MyWishListAdapter

    private lateinit var presenter: MyWishListContract.Presenter

    override fun loadMoreItems() {
        getWishesPaginationInfo(true)
    }

    override fun getPresenter() = presenter

    companion object {

        fun newInstance(): MyWishListFragment {
            return MyWishListFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement MenuController, or this cast throws
        // ClassCastException.
        this.menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        // The presenter's callbacks use recyclerAdapter, so the recycler is set up before the
        // first request. false asks for the first page.
        presenter = MyWishListPresenter(this, menuController)
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // A refresh reloads from the start, which makes the presenter reset its last wish id
            // to null.
            getWishesPaginationInfo(false)
        }
        return refreshLayout
    }

    private fun initRecycler() {
        recycler.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        // The template may return no decoration, in which case none is added.
        var itemDecoration = menuController.mainTemplate.getMyWishListItemDecoration(recycler.context)

        if (itemDecoration != null) {
            recycler.addItemDecoration(itemDecoration)
        }
        recyclerAdapter = MyWishListAdapter(menuController)
        recycler.adapter = recyclerAdapter

        // The cast holds because a LinearLayoutManager is assigned at the top of this method. The
        // listener gets this fragment as its pagination callback.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(recycler.layoutManager as androidx.recyclerview.widget.LinearLayoutManager, this))
    }

    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        // isLoading stays true until onWishListPaginationInfoRequestSuccess or showErrorToast
        // clears it.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        // This matches the register in onViewCreated, so wish delete events are only handled while
        // the view exists.
        EventBus.getDefault().unregister(this)
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        // Subscribers to WishDeletedEvent are notified before the adapter drops the item.
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")

        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false

        // The snackbar callback posts TryAgainEvent instead of calling the presenter directly.
        showSnackbar(root, errorId, errorMsg) {
            EventBus.getDefault().post(TryAgainEvent())
        }
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // This is stored for isNeedToLoadMore. Once the end is reached, only a refresh
        // (isPagination false) can load again.
        isLast = response.isLast
        when {
            // Null or empty data hides the list on a first load or refresh and leaves the adapter
            // untouched. In the else branch data is known to be non-null, but a property does not
            // smart-cast, hence the !!.
            response.data.isNullOrEmpty() -> if (!isPagination) recycler.setVisible(false)
            else -> {
                recycler.setVisible(true)
                recyclerAdapter.updateWishList(response.data!!, isPagination)
            }
        }
    }

    /**
     * This handler runs on the main thread because it shows a dialog. context!! throws if the
     * fragment is no longer attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        ConfirmationDialogBuilder(context!!, menuController)
                    .setTitle(R.string.CONFIRMATION)
                    .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
                    .setNegativeButton(R.string.CANCEL) { dialog ->  dialog.dismiss() }
                    .setPositiveButton(R.string.DELETE) { dialog ->
                        dialog.dismiss()
                        // Deletion is requested only after the positive button is pressed, and it
                        // uses the wish carried by the event.
                        presenter.requestDeleteFromWishList(event.wish)
                    }
                    .show()
    }
}
