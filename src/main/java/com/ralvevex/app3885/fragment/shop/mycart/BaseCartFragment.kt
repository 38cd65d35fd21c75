/*
 * Shows the cart held by the activity's product cart manager as a recycler list with a total-price
 * line, and leaves the layout, title and empty-state view to subclasses. The presenter, cart list
 * and adapter are lateinit and set in onViewCreated, so nothing may use them before the view
 * exists. The adapter, total price and empty check all read the same cart list, and update()
 * refreshes all three after that list changes. While started, the fragment takes EventBus events
 * for wish-button clicks and component removal, changes local state at once, and then either asks
 * the presenter to change the wish list or has the cart manager remove the component.
 */
package com.ralvevex.app3885.fragment.shop.mycart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app3885.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app3885.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseCartFragment : BaseFragment(), CartContract.View {

    companion object {
        val TAG: String = BaseCartFragment::class.java.simpleName
    }

    private val recycler: RecyclerView by view(R.id.my_cart_recycler)

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun setTitle(title: String)

    protected abstract fun showEmptyView()

    /**
     * Subclasses can override this to change the space that SpaceAfterItemsDecoration adds after
     * each row.
     */
    @DimenRes
    protected open fun getBottomPaddingRes() = R.dimen.cart_recycler_item_bottom_space

    private val totalPriceView: TextView by view(R.id.total_cart_price)

    protected val checkout: Button by view(R.id.checkout)

    private val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)

    private lateinit var recyclerAdapter: CartProductAdapter

    protected lateinit var menuController: MenuController

    private lateinit var presenter: CartContract.Presenter

    /**
     * Set once in onViewCreated and handed to the adapter, so the rows, total and empty check all
     * work on this one list.
     */
    private lateinit var cart: ArrayList<ProductModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The host activity must be a MenuActivity; any other host throws ClassCastException here.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = CartPresenter(this, menuController)
        cart = menuController.productCartManager.cart()
        Timber.d("onViewCreated, cart %s", cart)
        // With no item animator, the full notifyDataSetChanged refreshes used by this class redraw
        // rows without change animations.
        recycler.itemAnimator = null
        menuController.shopTemplate.run {
            initCartCheckoutButton(activity!!, checkout, menuController)
            initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)
        }
        checkout.setOnClickListener { menuController.navigationController.goFinalize() }
        continueShoppingBtn.setOnClickListener { menuController.navigationController.goShopCategory() }

        // Must run after cart is assigned, because the adapter is built on that list; the total is
        // then computed from the same list.
        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        // Passing update() as a callback lets the adapter have the fragment refresh the empty
        // view, the total and the rows.
        recyclerAdapter = CartProductAdapter(cart, menuController, { update() })
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // getDimension returns pixels as a float, which is cut to an Int here, so 12.7 px becomes
        // 12.
        val spaceBetween = recycler.getResources().getDimension(getBottomPaddingRes()).toInt()
        recycler.addItemDecoration(SpaceAfterItemsDecoration(spaceBetween))
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart pairs with unregistering in onStop, so this fragment gets no bus
        // events while it is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Checked on every resume, so the empty view appears when the user comes back to a cart
        // that has been emptied.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's menu group while the cart is shown; this callback only runs because
        // onCreate enabled the options menu.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Order matters: the empty view and total are updated from the current list before the adapter
     * redraws the rows.
     */
    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    private fun setTotalPrice() {
        val itemsCount = cart.size
        val totalPricePattern = getString(R.string.TOTAL_PRODUCT_PRICE)
        // The plural form is chosen by count, and the pattern gets the count, that word and the
        // formatted total in that order.
        val itemString = resources.getQuantityString(R.plurals.ITEM, itemsCount)
        val string = String.format(totalPricePattern, itemsCount.toString(), itemString, formatPrice(menuController.currency, calcTotalPrice()))
        totalPriceView.text = string
    }

    /**
     * An empty cart gives 0.0; two products whose totals in the current currency are 10.0 and 5.5
     * give 15.5.
     */
    private fun calcTotalPrice(): Double {
        var finalPrice = 0.0
        for (product in cart) {
            finalPrice += product.totalPrice(menuController.currency.id)
        }
        return finalPrice
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Flips the flag on every cart entry with this id; if nothing matches, the rows are still
     * refreshed.
     */
    override fun toggleWishListButton(productId: Int) {
        var products = cart.filter { it.id == productId }
        products.forEach { it.isWished = !it.isWished }
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * The wish state read before any flip decides the request: true leads to removal, false to
     * adding, and every matching cart entry is set to the opposite of it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        val isWished = product.isWished
        var products = cart.filter { it.id == product.id }
        products.forEach { it.isWished = !isWished }
        recyclerAdapter.notifyDataSetChanged()

        if (isWished) {
            presenter.requestRemoveFromWishList(product.id)
        } else {
            presenter.requestAddToWishList(product.id)
        }
    }

    /**
     * Both event fields are asserted non-null, so a null product or component throws before the
     * cart is changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        val productCartManager = menuController.productCartManager
        productCartManager.removeComponent(event.product!!, event.component!!)
        update()
    }

    override fun isDrawerEnabled() = false

}
