/*
 * Serves as a template for a screen that shows one past purchase. Subclasses supply the layout,
 * the toolbar, the string and divider resources, and the shipping and discount texts. This class
 * wires up the list, reads the purchase id from the arguments and asks BaseMyPurchaseInfoPresenter
 * for that purchase. A ViewFlipper switches to its content child when either the purchase or an
 * error arrives, and initContent fills in the id, date, product list and prices. Callers must
 * build the arguments with getArgumentsBundle, and the host activity must implement
 * MenuController, whose myAccountRepository backs the presenter.
 */
package com.ralvevex.app3885.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app3885.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.getDefaultDate
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    /**
     * JvmName avoids a JVM signature clash between this getter and the getPresenter() override.
     */
    val presenter: BaseMyPurchaseInfoContract.Presenter
        @JvmName("purchaseInfoPresenter") get() = mPresenter
    override fun getPresenter(): BasePresenter = mPresenter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val purchaseId by view<TextView>(R.id.purchase_id)
    private val purchaseDate by view<TextView>(R.id.purchase_date)
    private val recycler by view<RecyclerView>(R.id.purchase_recycler)
    private val totalPrice by view<TextView>(R.id.purchase_total_price)
    private val shippingPrice by view<TextView>(R.id.shipping_price)
    private val discountAmount by view<TextView>(R.id.discount_amount)
    private val viewFlipper by view<ViewFlipper>(R.id.view_flipper)

    protected lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter
    private lateinit var mPresenter: BaseMyPurchaseInfoContract.Presenter

    companion object {
        val TAG: String = BaseMyPurchaseInfoFragment::class.java.simpleName
        /**
         * Key under which getArgumentsBundle stores the id and onViewCreated reads it back.
         */
        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"
        /**
         * Index of the ViewFlipper child that holds the content; a ViewFlipper shows child 0 until
         * told otherwise.
         */
        private const val CONTENT_CHILD = 1

        fun getArgumentsBundle(purchaseId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(PURCHASE_ID_EXTRA, purchaseId)
            return bundle
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val extras = arguments
        // Non-null arguments are required; a bundle without the key yields 0 from getInt.
        val purchaseId = extras!!.getInt(PURCHASE_ID_EXTRA)

        initToolbar()
        // The adapter is created here, before the request, because onPurchaseReceived fills it.
        initRecycler()
        mPresenter = BaseMyPurchaseInfoPresenter(this, menuController.myAccountRepository)
        mPresenter.requestPurchaseProduct(purchaseId)
    }

    private fun initRecycler(): RecyclerView = recycler.apply {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, getDrawableDividerId())))
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        adapter = recyclerAdapter
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: PurchaseModel) {
        setVisible(recycler, true)

        // The string resources are format strings; the id and the formatted order date are passed
        // in as their arguments.
        purchaseId.text = getString(getOrderIdStringRes(), model.id)
        purchaseDate.text = getString(getOrderDateStringRes(), getDefaultDate(model.orderedDate))
        recyclerAdapter.setModelList(model.products)

        val currency = model.currency
        // Shipping and discount texts are left to subclasses, which receive the model's currency;
        // the total uses formatPrice with that same currency.
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)
        totalPrice.text = formatPrice(currency, model.price)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set on each resume, so it comes back when the user returns to this screen.
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // Flipping to content here as well keeps the screen off child 0 after a failed request.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Reported through OnDrawerOptionEnabled: the drawer is off on this screen.
     */
    override fun isDrawerEnabled() = false

    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String

    protected abstract fun setToolbarTitle(title: String?)

    protected abstract fun initToolbar()

    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    @StringRes
    protected abstract fun getOrderIdStringRes(): Int

    @StringRes
    protected abstract fun getOrderDateStringRes(): Int

    @LayoutRes
    protected abstract fun getLayoutId(): Int
}
