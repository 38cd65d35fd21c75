/*
 * Shows the sub products of one product in a list and adds the product, with its picked sub
 * products, to the cart. Subclasses supply the layout, the options menu and how the toolbar title
 * is set. This base class reads the product from its arguments in onViewCreated, builds the
 * adapter and keeps a free-slot counter in sync. EventBus events, delivered only between onStart
 * and onStop, add the product through the cart manager and may then navigate home and on to the
 * shop categories or the cart. The add-to-cart button opens a shopping dialog built by the shop
 * template.
 */
package com.ralvevex.app3885.fragment.shop.subproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app3885.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app3885.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app3885.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app3885.model.shop.GoToCartEvent
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app3885.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app3885.recycler.OnUpdateListener
import com.ralvevex.app3885.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app3885.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app3885.util.preventMultipleClick
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener,
        OnUpdateListener, OnDrawerOptionEnabled {

    private val freeCounterTv by view<TextView>(R.id.free_counter_text)
    private val recycler by view<RecyclerView>(R.id.sub_product_recycler)
    protected val addToCartBtn by view<Button>(R.id.add_to_cart_btn)

    /**
     * Assigned in onViewCreated from the arguments bundle, so the event handlers and the counter
     * update must not run before that point.
     */
    private lateinit var product: ProductModel
    protected lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: SubProductAdapter

    @get:LayoutRes
    protected abstract val layoutId: Int

    override fun isDrawerEnabled(): Boolean = false

    protected abstract fun setToolbarTitle(title: String)

    @MenuRes
    protected abstract fun getMenuLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The host must be a MenuActivity or this cast throws a ClassCastException. Subclasses
        // read menuController from onViewCreated onward.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The cast throws if the arguments are missing or hold no product under PRODUCT_EXTRA, so
        // instances should be created with getArgumentsBundle, as the subclasses' newInstance
        // methods do.
        product = arguments?.getParcelable<ProductModel>(PRODUCT_EXTRA) as ProductModel
        // Must run before updateSubCategoryFreeCounter, which calls recyclerAdapter.
        initRecycler()
        val appSettings = menuController.appConfigStorage.appSettings
        // In price-hidden or catalog mode the button is hidden, so the click listener attached
        // below cannot fire.
        if (appSettings.isPricesHidden || appSettings.isShopAsCatalog) {
            addToCartBtn.setVisible(false)
        }
        addToCartBtn.setOnClickListener(this)
        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the unregister call in onStop, so events posted while the fragment is stopped
        // are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // A subclass can return null to add no decoration.
        createIngredientItemDecoration()?.run {
            recycler.addItemDecoration(this)
        }
    }

    protected open fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        return SpaceAfterItemsDecoration(resources.getDimension(R.dimen.cart_recycler_item_bottom_space).toInt())
    }

    /**
     * Example with numberOfFreeComponents 3: if 2 are available, the counter shows and sub
     * products are marked free; if 0 are available, the counter hides and the free state is false;
     * if more than 3 are available, the counter shows but the free state is false.
     */
    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")
        val avFreeComponentsCount = product.availableFreeComponents()
        freeCounterTv.text = getFreeCounterText(avFreeComponentsCount)
        freeCounterTv.setVisible(avFreeComponentsCount > 0)
        // Sub products are shown as free while free slots are still available
        recyclerAdapter.updateSubProductFreeState(avFreeComponentsCount > 0 && avFreeComponentsCount <= product.numberOfFreeComponents)
    }

    protected open fun getFreeCounterText(count: Int): CharSequence {
        return getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    /**
     * Posting defers the full refresh to a later main-thread pass, because RecyclerView throws if
     * it is notified while it computes a layout or scrolls.
     */
    override fun update() {
        Timber.d("onActionButtonClicked")
        recycler.post {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        Timber.d("onClick")
        v.preventMultipleClick()
        // Shown in the child fragment manager, so the dialog belongs to this fragment.
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product is added before navigating away, and the order home page then category keeps
        // the home page beneath the category screen.
        performAddProduct()
        val nc = menuController.navigationController
        nc.goHomePage()
        nc.goShopCategory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        performAddProduct()
        val nc = menuController.navigationController
        nc.goHomePage()
        nc.goMyCart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateSubCategoryFreeCounter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        // Adds the product without any navigation.
        performAddProduct()
    }

    /**
     * Each call adds the product again; whether repeated adds merge is left to productCartManager.
     */
    private fun performAddProduct() {
        // Prepares the picked sub products on the product before it is passed to the cart manager.
        product.fillPickedSubProducts()
        menuController.productCartManager.addProduct(product)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter shown in the menu each time the menu is prepared.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Uses the same PRODUCT_EXTRA key that onViewCreated reads, so fragments built this way always
     * find their product.
     */
    protected fun getArgumentsBundle(productModel: ProductModel) : Bundle {
        return Bundle().apply {
            putParcelable(PRODUCT_EXTRA, productModel)
        }
    }

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }
}
