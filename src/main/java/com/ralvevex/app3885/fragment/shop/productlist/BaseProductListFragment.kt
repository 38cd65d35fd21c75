/*
 * Shows a category's products as a paged, searchable list, with a brand placeholder or a "no
 * results" stub when the list is empty. The host activity, cast to MenuController, supplies the
 * adapter, the brand colour and the cart manager, and a ProductListPresenter fetches pages and
 * reports back through the View callbacks. Loading a first page, appending further pages,
 * filtering and wish-list events all end in syncUiState, which turns the adapter's state into a
 * UiState and sets visibilities from it. The isLoading and isMoreDataAvailable flags, together
 * with the adapter's item count, decide when scrolling asks for another page.
 */
package com.ralvevex.app3885.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.BasePaginationListFragment
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app3885.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initLogo
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.AnimatedSearchView
import com.ralvevex.app3885.view.BrandPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseProductListFragment : BasePaginationListFragment(), ProductListContract.View {

    protected lateinit var menuController: MenuController

    private lateinit var presenter: ProductListContract.Presenter

    protected lateinit var shopCategory: ShopCategoryModel

    private lateinit var adapter: FilterableProductsListAdapter<*>
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recyclerView: RecyclerView by view(R.id.products_list)
    private val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val brandPlaceholderView: BrandPlaceholderView by view(R.id.empty_placeholder)
    private val emptyListPlaceholder: View by view(R.id.no_results_found_stub)
    private val animatedSearchView: AnimatedSearchView by view(R.id.animated_search_view)

    private lateinit var menu: Menu
    private var isLoading = false
    private var isMoreDataAvailable = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Must run before onCreate, which reads menuController to build the adapter; the fragment
        // lifecycle always calls onAttach first.
        menuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        EventBus.getDefault().register(this)

        // The category must have been put in by getCategoryArgumentsBundle; with no arguments the
        // cast throws.
        shopCategory = arguments?.getParcelable<ShopCategoryModel>(CATEGORY_EXTRA) as ShopCategoryModel
        presenter = ProductListPresenter(this, menuController)

        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        initLogo(brandPlaceholderView, menuController)
        brandPlaceholderView.showBrand()
        brandPlaceholderView.setVisible(false)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)

        // Called after the presenter is created, because getCategoryProducts may start a request
        // through it.
        getCategoryProducts()
        initToolbar()
        initSearchView()
    }

    protected abstract fun initToolbar()

    private fun initSearchView() {
        animatedSearchView.setOnTextChange {
            adapter.filterList(it)
            syncUiState()
        }
        // Hides the product-list menu group while the search field is open, so its actions don't
        // overlap the search bar.
        animatedSearchView.setOnOpenStateChanged { isOpen -> menu.setGroupVisible(R.id.group_menu_product_list, !isOpen) }
    }

    @CallSuper
    protected fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = getChildLayoutManager()
        // The cast needs subclasses to return a LinearLayoutManager or a subclass of it, such as
        // GridLayoutManager.
        recyclerView.addOnScrollListener(getRecyclerListener(getChildLayoutManager() as LinearLayoutManager, this))
    }

    protected abstract fun getChildLayoutManager(): RecyclerView.LayoutManager
    protected abstract fun findLastCompletelyVisibleItemPosition(): Int

    protected abstract fun getMenuLayoutId(): Int

    /**
     * True only when the last fully visible row is the last item. For example, position 19 with 20
     * items gives 20 == 20, and then it also needs no request in flight and a previous page that
     * was not the last.
     */
    override fun isNeedToLoadMore() = findLastCompletelyVisibleItemPosition() + 1 == adapter.itemCount && !isLoading && isMoreDataAvailable

    override fun loadMoreItems() {
        // Set before the request so further scroll events don't start a second page request while
        // this one is pending.
        isLoading = true
        // Passes the last loaded item's id with the pagination flag; the reply comes back through
        // onGetPaginationProducts.
        presenter.requestProductsListByCategory(shopCategory.id, adapter.getLastItemId(), true)
    }

    private fun getCategoryProducts() {
        initRecycler()

        // Skips the request when the adapter, which outlives the view, already holds products from
        // before the view was recreated.
        if (adapter.isEmpty()) {
            requestProducts()
        }
    }

    private fun requestProducts() {
        // A null id and false ask for the first page, which onProductsReceived puts in place of
        // the current data.
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    override fun onResume() {
        super.onResume()
        setTitle(shopCategory.name)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops any refresh spinner and progress indicator on leaving, so none stays visible on
        // return.
        swipeRefreshView.isRefreshing = false
        swipeRefreshView.destroyDrawingCache()
        swipeRefreshView.clearAnimation()
        hideLoading()
        activity?.hideKeyboard()
    }

    protected abstract fun setTitle(title: String)

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Stores the menu for the search view's open-state callback and refreshes the cart counter
        // each time the menu is prepared.
        this.menu = menu
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_search -> {
                animatedSearchView.open()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        val TAG: String = BaseProductListFragment::class.java.simpleName

        const val SPAN_COUNT = 2
        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        // Pairs with the registration in onViewCreated, so events aren't delivered to a fragment
        // whose views are gone.
        EventBus.getDefault().unregister(this)
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun isDrawerEnabled() = false

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        // The isLast flag of every reply, first page or appended page, decides whether scrolling
        // may load more.
        isMoreDataAvailable = !products.isLast
        adapter.setData(products.data)
        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        adapter.appendData(products.data)
        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        // Clears the loading flag so syncUiState is not skipped and pagination can be tried again.
        isLoading = false
        showErrorToast(context!!, serverErrorId, serverErrorMsg)
        syncUiState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")

        val product = event.product
        // Flips the wish flag on the shared product at once, then asks the presenter to add or
        // remove it according to the new value.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()

        if (product.isWished)
            presenter.requestAddToWishList(product)
        else
            presenter.requestRemoveFromWishList(product)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(event.product)
    }

    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        // Flips the flag again; calling this after onWishClickedEventReceived brings the product
        // back to its earlier wish state.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        // An empty query clears any search filter when the menu is shown.
        adapter.filterList("")
        syncUiState()
    }

    /**
     * Builds the arguments that onViewCreated reads back under the same CATEGORY_EXTRA key.
     */
    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(CATEGORY_EXTRA, category)
        return bundle
    }

    val itemCount get() = adapter.itemCount

    private fun syncUiState() {
        // While a page request is pending, the spinner and visibilities stay as they are until the
        // reply or an error clears isLoading.
        if (isLoading) {
            return
        }

        swipeRefreshView.isRefreshing = false
        hideLoading()
        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        syncUiWithCurrentState(calculateUiState())
    }

    @CallSuper
    protected open fun syncUiWithCurrentState(uiState: UiState) {
        recyclerView.setVisible(uiState === UiState.SHOW_LIST || uiState === UiState.SHOW_FILTERED_LIST)
        // The refresh layout stays visible in the brand state as well, so the user can still pull
        // to refresh when there are no products.
        swipeRefreshView.setVisible(uiState !== UiState.SHOW_EMPTY)
        emptyListPlaceholder.setVisible(uiState === UiState.SHOW_EMPTY)
        brandPlaceholderView.setVisible(uiState === UiState.SHOW_BRAND)
    }

    // Empty list without a filter shows the brand placeholder, empty list with a filter shows the "no results" stub
    private fun calculateUiState(): UiState {
        // For example, items left after filtering with a non-empty filterQueue give
        // SHOW_FILTERED_LIST, and the same query with no items left gives SHOW_EMPTY.
        if (!adapter.isEmpty() && adapter.filterQueue.isNotEmpty()) {
            return UiState.SHOW_FILTERED_LIST
        }

        return if (!adapter.isEmpty()) {
            UiState.SHOW_LIST
        } else {
            if (adapter.filterQueue.isEmpty()) UiState.SHOW_BRAND else UiState.SHOW_EMPTY
        }
    }

    /**
     * Each value matches one set of visibilities in syncUiWithCurrentState, which subclasses may
     * extend.
     */
    enum class UiState {
        SHOW_LIST, SHOW_FILTERED_LIST, SHOW_BRAND, SHOW_EMPTY
    }
}
