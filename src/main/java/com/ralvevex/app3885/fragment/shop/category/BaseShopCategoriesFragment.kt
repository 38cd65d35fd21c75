/*
 * Shows a list of shop categories, either the root list or the children of a parent category
 * passed in the fragment arguments, and loads them through a presenter. The host activity must be
 * a MenuActivity: onCreate keeps it as the MenuController, which supplies brand colour, menu
 * config and the cart manager. onViewCreated reads the parent, builds the presenter, wires swipe
 * refresh, placeholder and adapter, then asks for categories only if the adapter has nothing to
 * show. The presenter answers through the success or error callback, and each callback stops the
 * refresh spinner. Subclasses supply the layout and menu ids; the layout must contain the swipe
 * refresh, recycler and placeholder views.
 */
package com.ralvevex.app3885.fragment.shop.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app3885.util.initLogo
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.BrandPlaceholderView
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    /**
     * Set in onCreate by casting the host activity, so a host that is not a MenuActivity throws
     * ClassCastException there.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter: ShopCategoryAdapter

    private val refreshLayout : SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.shop_categories_recycler_view)
    private val placeholder : BrandPlaceholderView by view(R.id.empty_placeholder)

    /**
     * Null when the fragment was created without a parent, which makes this the root list.
     */
    protected var parentCategory : ShopCategoryModel? = null
    /**
     * Last fallback for toolbarTitle, filled from a string resource in onViewCreated.
     */
    internal var title: String = ""

    @LayoutRes
    abstract fun getLayoutId(): Int

    @MenuRes
    abstract fun getMenuLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    // Parent category name, then the shop menu item title, then the default title
    protected fun toolbarTitle() : String {
        val title = parentCategory?.name
        // The menu config is looked up on every call, so a renamed shop menu item shows up the
        // next time the title is set.
        return title.takeIfNotNullNorEmpty() ?: menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.SHOP)
                .takeIfNotNullNorEmpty() ?: this.title
    }

    override fun onViewCreated(view : View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        title = getString(R.string.SHOP_CATEGORIES)
        // Missing arguments or a null parcelable both leave parentCategory null, so the root list
        // is requested.
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)
        presenter = ShopCategoriesPresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        placeholder.setText(R.string.SHOP_COMING_SOON)
        placeholder.initLogo(menuController)
        initRecycler()
        // When the adapter already holds items, they are redrawn and no request is made.
        if (recyclerAdapter.isEmpty()) {
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager = menuController.productCartManager
        // Runs each time the options menu is prepared, so the cart badge reflects the current cart
        // contents.
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        placeholder.setColor(menuController.brandColor)
        menuController.shopTemplate
        // A non-null parent tells the adapter that it is showing a sub-level list.
        val isChildFragment = parentCategory != null
        recyclerAdapter = ShopCategoryAdapter(menuController, isChildFragment)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        val context = recycler.context
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = recyclerAdapter
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so that a refresh still pending at pause time does not leave it
        // spinning.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    // The drawer is only available on the root category list
    override fun isDrawerEnabled() : Boolean {
        // True for the root list, and also when a parent exists but has a null id.
        return parentCategory?.id == null
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Uses the same parent id as the first load, so a refresh reloads the same level.
        presenter.requestShopCategories(parentCategory?.id)
    }

    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false
        // A non-empty result is appended with addAll; an empty one only switches the placeholder
        // to its brand state.
        if (!shopCategories.isEmpty()) {
            recyclerAdapter.addAll(shopCategories)
        } else {
            placeholder.showBrand()
        }
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Items already shown are kept on error; the brand placeholder appears only when the list
        // has nothing.
        if (recyclerAdapter.isEmpty()) {
            placeholder.showBrand()
        }
        // The !! throws if the fragment is no longer attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * A null parent is still stored under the key, and reading it back gives null, meaning the
     * root list.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
        return bundle
    }

    companion object {

        val TAG = BaseShopCategoriesFragment::class.java.simpleName

        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
        protected const val ROOT_CATEGORY_ID = -1
    }
}
