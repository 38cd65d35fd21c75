/*
 * Shows one shop product's details and lets the user wish-list it, share it, chat about it and
 * start adding it to the cart. onViewCreated builds a presenter and either asks it for the product
 * whose id is in the arguments or, when data is already loaded, replays onProductInfoReceived with
 * the held model. That callback syncs the model with the cart and fills the views, and for
 * products with dimensions it asks the presenter for them; the reply sets up the item picker and
 * the price. Subclasses supply the layout, menu, wish icons, picker visibility, title and gallery
 * page. productCartManager.addProduct is called only from the two EventBus handlers, each after
 * prepareProductForCart succeeds.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app3885.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app3885.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app3885.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app3885.model.shop.DimensionsModel
import com.ralvevex.app3885.model.shop.Discountable
import com.ralvevex.app3885.model.shop.GoToCartEvent
import com.ralvevex.app3885.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app3885.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app3885.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app3885.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app3885.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app3885.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app3885.model.tool.ProductCartManager
import com.ralvevex.app3885.model.tool.ShareMessageBuilder
import com.ralvevex.app3885.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app3885.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app3885.recycler.util.initPriceProductDetails
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.preventMultipleClick
import com.ralvevex.app3885.util.ShareHelper
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection
import com.ralvevex.app3885.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import com.ralvevex.app3885.view.ItemPickerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    companion object {
        /**
         * Matched in onActivityResult to read back the page the fullscreen gallery ended on.
         */
        private const val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE: Int = 1

        /**
         * Key written by getArgumentsBundle and read in onViewCreated.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    @MenuRes
    protected abstract fun getMenuLayoutId(): Int
    protected abstract val wishIcon: Drawable?
    protected abstract fun isPickerVisible(): Boolean
    protected abstract val wishPressedIcon: Drawable?
    protected abstract fun setTitle(title: String)
    /**
     * Receives the page position returned by the fullscreen gallery.
     */
    protected abstract fun setCurrentItem(position: Int)

    override fun isDrawerEnabled(): Boolean = false

    protected val itemPickerView: ItemPickerView by view(R.id.item_picker)
    protected val addToCartBtn: Button by view(R.id.add_to_car_button)
    protected val discountBadgeTv: TextView by view(R.id.discountBadgeTv)

    /**
     * Set in onProductReceived to true when settings hide prices or no currency exists; it gates
     * the add-to-cart button and every price render.
     */
    private var isPriceHidden: Boolean = false
    /**
     * Lives on the fragment rather than the view, so when the view is recreated onViewCreated
     * reuses productModel instead of requesting it again.
     */
    private var isDataLoaded: Boolean = false

    /**
     * Recreated on every onViewCreated, bound to the current view instance.
     */
    private lateinit var presenter: BaseProductDetailsContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var productModel: ProductModel
    private lateinit var productCartManager: ProductCartManager

    private var shareHelper: ShareHelper? = null

    /**
     * Lazy, so it is read once on first use and needs menuController, which is set in onCreate.
     */
    private val isCurrencyAvailable: Boolean by lazy { menuController.currency != null }
    /**
     * Lazy on productModel, so it must not be read before onProductInfoReceived assigns the model;
     * later model changes are not reflected.
     */
    protected val isOutOfStock: Boolean by lazy { productModel.isOutOfStock() }
    private val isShopAsCatalog: Boolean by lazy {
        menuController.appConfigStorage.appSettings.isShopAsCatalog
    }

    private val progressView: View by view(R.id.progressView)
    private val contentView: View by view(R.id.content)
    private val propositionRv: RecyclerView by view(R.id.propositions_recycler)

    private val outOfStockTv: TextView by view(R.id.out_of_stock_tv)
    private val productTitleTv: TextView by view(R.id.product_title)
    private val oldPriceTv: TextView by view(R.id.old_price)
    private val productPriceTv: TextView by view(R.id.product_price)
    private val wishFab: ImageView by view(R.id.product_details_wish_btn)
    private val shareFab: View by view(R.id.product_details_share_btn)
    private val propositionTitleTv: TextView by view(R.id.our_proposition_title)
    private val chatBtn: View by view(R.id.chat_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The host activity must be a MenuActivity or this cast throws.
        menuController = activity as MenuActivity
        productCartManager = menuController.productCartManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        presenter = BaseProductDetailsPresenter(this, menuController)

        itemPickerView.setupPickerMode(menuController.shopTemplate)

        // Missing arguments or a missing key both give id 0.
        val productId: Int = arguments?.getInt(PRODUCT_ID_EXTRA) ?: 0

        initViewClickListeners()

        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    private fun initViewClickListeners() {
        chatBtn.setOnClickListener { onChatClicked() }
        shareFab.setOnClickListener { onShareClicked() }
        wishFab.setOnClickListener { onWishListClicked() }
        // The picker dialog is shown through the fragment's own fragmentManager.
        itemPickerView.setOnClickListener { itemPickerView.showPicker(fragmentManager) }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager: ProductCartManager  = menuController.productCartManager
        // Runs on each menu preparation so the cart counter badge reflects the current cart.
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the @Subscribe handlers below get events only while
        // the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // A share still in progress is cancelled when the screen pauses.
        shareHelper?.attemptCancelTask()
    }

    override fun getPresenter(): BaseProductDetailsContract.Presenter = presenter

    /**
     * Overrides must call super, which switches from progress to content and fills the shared
     * views.
     */
    @CallSuper
    protected open fun onProductReceived() {
        progressView.setVisible(false)
        contentView.setVisible(true)

        wishFab.setVisible(true)
        setWishButton(productModel.isWished)

        // Looked up by id, so layouts without a description view skip this; a null
        // simpleDescription falls back to the NO_DESCRIPTION string.
        requireView().findViewById<TextView>(R.id.productDescription)?.let {
            it.text = productModel.simpleDescription() ?: it.context.getString(R.string.NO_DESCRIPTION)
            it.makeTextViewWithHyperlink()
        }

        productTitleTv.text = productModel.name

        // Must be set here because onProductInfoReceived calls initAddToCartUi and the price
        // renderers only after this method returns.
        isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden || !isCurrencyAvailable

        initPropositions()
        showDiscountBadgeIfNeed(productModel)
        // Dimensions arrive asynchronously in onGetDimensionsSuccess, which sets up the picker and
        // price.
        if (productModel.hasAnyDimension) {
            presenter.getDimensions(productModel)
        }
    }

    /**
     * With dimensions, the badge follows the lowest-priced dimension in the current currency and
     * is hidden only when no such dimension is found, so an undiscounted lowest dimension leaves
     * the badge as it was; without dimensions the product's own discount decides. A discount of
     * 15.7 shows as 15 because toInt truncates.
     */
    private fun showDiscountBadgeIfNeed(productModel: ProductModel) {
        if (productModel.hasAnyDimension) {
            productModel.lowestPriceDimension(menuController.currency.id)?.let { dimension ->
                if (dimension.isDiscounted) showDiscountView(dimension.discount.toInt())
            } ?: discountBadgeTv.setVisible(false)
        } else if (productModel.isDiscounted) showDiscountView(productModel.discount.toInt())
        else discountBadgeTv.setVisible(false)
    }

    private fun showDiscountView(discount: Int) {
        with(discountBadgeTv) {
            setVisible(true)
            text = context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
        }
    }

    /**
     * Hides the list and its title when both sources are empty; otherwise it shows set products
     * when there are any, else additional products, with null entries dropped.
     */
    private fun initPropositions() {
        val addProducts: ArrayList<AdditionalProduct?> = productModel.additionalProducts
        val setProducts: ArrayList<AdditionalProduct?> = productModel.productsForSet

        if (setProducts.isEmpty() && addProducts.isEmpty()) {
            propositionRv.setVisible(false)
            propositionTitleTv.setVisible(false)
        } else {
            val propositionAdapter = ProposeProductAdapter(menuController)
            with(propositionRv) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = propositionAdapter
                addItemDecoration(StartEndSpacesItemDecoration(resources.getDimension(
                        R.dimen.proposition_recycler_item_margin).toInt()))
            }
            propositionAdapter.addAll((if (!setProducts.isEmptyOrNullCollection()) setProducts else addProducts).filterNotNull())
        }
    }

    /**
     * Returns false, shows a toast and clears pickedDimension when the selected dimension is out
     * of stock. Otherwise, for products with dimensions, it adds one to the selected dimension's
     * quantityInCart (2 becomes 3) and makes it the pickedDimension; with no selection it returns
     * true and leaves pickedDimension untouched.
     */
    private fun prepareProductForCart(): Boolean {
        if (isDimensionOutOfStock()) {
            showToast(context!!, R.string.OUT_OF_STOCK, ToastType.ERROR, 0)
            productModel.pickedDimension = null
            return false
        }
        if (productModel.hasAnyDimension) {
            itemPickerView.selectedDimension?.let { dimension ->
                dimension.quantityInCart = dimension.quantityInCart + 1
                productModel.pickedDimension = dimension
            }
        }
        return true
    }

    /**
     * Products without dimensions are never treated as out of stock here.
     */
    private fun isDimensionOutOfStock(): Boolean =
            productModel.hasAnyDimension && itemPickerView.selectedDimension.isOutOfStock()

    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    /**
     * Uses the product-level price when it is out of stock, has no dimensions or not all options
     * are picked; otherwise pickedDimension is cast, so it must be non-null at that point.
     */
    private fun currentFormattedPrice() =
            if (productModel.isOutOfStock() || !dimensionsExists() || !itemPickerView.isAllOptionsSelected) {
                formatPrice(menuController.currency, productModel)
            } else {
                formatPrice(menuController.currency, productModel.pickedDimension as Discountable)
            }

    private fun initOutOfStock() {
        outOfStockTv.setVisible(isOutOfStock)
        itemPickerView.setVisible(isPickerVisible())
    }

    private fun initAddToCartButton() {
        // The button is shown only when prices are visible, the product is in stock and the shop
        // is not in catalog mode.
        if (!isPriceHidden && !isOutOfStock && !isShopAsCatalog) {
            with (addToCartBtn) {
                setVisible(true)
                setOnClickListener(onAddToCartClickListener)
            }
        } else {
            addToCartBtn.setVisible(false)
        }
    }

    private fun dimensionsExists() = productModel.hasAnyDimension

    /**
     * Products with dimensions need every picker option chosen first; products with components go
     * to the sub-products screen, and the rest open the shopping dialog.
     */
    private val onAddToCartClickListener = View.OnClickListener {
        it.preventMultipleClick()
        if (productModel.hasAnyDimension && !itemPickerView.isAllOptionsSelected) {
            showErrorToast(context!!, R.string.CHOOSE_CHARACTERISTIC)
        } else {
            if (productModel.hasComponents) {
                goToIngredients()
            } else {
                showShoppingPopup()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onChatClicked() {
        // The message carries the currently shown price; users without an account are sent to sign
        // in instead of the admin chat.
        val initMsg = ProductChatMessageBuilder.build(context!!, productModel, currentFormattedPrice())
        val navigationController = menuController.navigationController
        if (menuController.accountManager.isAccountExist) {
            navigationController.goAdminChatRoom(initMsg)
        } else {
            navigationController.goLoginSignIn()
        }
    }

    private fun onShareClicked() {
        Timber.d("onShareClicked")
        shareFab.preventMultipleClick()
        val appSettings = menuController.appConfigStorage.appSettings
        val message = ShareMessageBuilder.createShareProductMessage(
                context!!,
                appSettings.shareConfig,
                productModel,
                currentFormattedPrice())
        // Kept in a field so onPause can cancel it and permission results can be forwarded to it.
        shareHelper = ShareHelper(this, message, null, null, menuController.appConfigStorage.appBrand)
        shareHelper?.share()
    }

    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        wishFab.preventMultipleClick()

        // Read before the toggle so the request matches the earlier state: a wished product flips
        // to unwished in the UI and a remove request is sent.
        val isWished = productModel.isWished
        toggleWishListButton()

        val productId = productModel.id

        if (isWished) {
            presenter.requestRemoveFromWishList(productId)
        } else {
            presenter.requestAddToWishList(productId)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Flips the model flag, updates the icon, and posts a sticky event so subscribers that
     * register later still get the latest model.
     */
    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)
        EventBus.getDefault().postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Final, so subclasses hook onProductReceived instead. The model is synced with the cart
     * before use, and onProductReceived must run before initAddToCartUi because it sets
     * isPriceHidden.
     */
    final override fun onProductInfoReceived(product: ProductModel) {
        this.isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)

        productModel = product
        productModel.setupComponentFreeStatus()
        shareFab.setVisible(true)
        onProductReceived()
        initAddToCartUi()
        setTitle(product.name)
        // Only products without dimensions, or out-of-stock ones, are priced here; the rest wait
        // for the dimensions reply.
        if (!productModel.hasAnyDimension || product.isOutOfStock()) {
            itemPickerView.setVisible(false)
            initPriceProductDetails(isPriceHidden, productModel, menuController, productPriceTv, oldPriceTv)
        }
    }

    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")
        // Out-of-stock products skip picker setup, since onProductInfoReceived already hid the
        // picker; otherwise the first available dimension, possibly null, is preselected and
        // priced.
        if (!isOutOfStock) {
            val firstAvailableDimension = productModel.firstAvailableDimension()
            with (itemPickerView) {
                initPicker(productModel, dimensionsModels, this@BaseProductDetailsFragment)
                updateAvailableValue(firstAvailableDimension?.options)
            }
            productModel.pickedDimension = firstAvailableDimension
            initPriceProductDetails(
                    isPriceHidden, productModel, menuController, firstAvailableDimension, productPriceTv, oldPriceTv)
        }
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position $position")
        // The gallery opens at the tapped position, with transition options built from the tapped
        // image.
        startActivityForResult(menuController.shopTemplate.createFullscreenImageGalleryIntent(
                context!!, productModel.files, position),
                FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
                BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply must carry data; a missing position extra gives page 0.
            val position = data!!.getIntExtra("POSITION_EXTRA", 0)
            setCurrentItem(position)
        }
    }

    /**
     * Re-renders the price for the given dimension and still respects hidden prices.
     */
    override fun updatePrice(dimension: Dimension?) {
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension, productPriceTv, oldPriceTv)
    }

    /**
     * Subclasses build their arguments with this so onViewCreated finds the id under the expected
     * key.
     */
    protected fun getArgumentsBundle(productId: Int): Bundle {
        val b = Bundle()
        b.putInt(PRODUCT_ID_EXTRA, productId)
        return b
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // A product is added only when prepareProductForCart passes; navigation resets to the home
        // page before opening the categories.
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            menuController.navigationController.goHomePage()
            menuController.navigationController.goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        // Same path as above, but it ends in the cart screen.
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            menuController.navigationController.goHomePage()
            menuController.navigationController.goMyCart()
        }
    }

    private fun showShoppingPopup() =
            menuController.shopTemplate.createShoppingDialogFragment().show(childFragmentManager, BaseShoppingDialogFragment.TAG)

    /**
     * Does not add to the cart itself; on success prepareProductForCart has already incremented
     * the selected dimension's quantity before the sub-products screen opens.
     */
    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        if (prepareProductForCart()) {
            menuController.navigationController.goSubProducts(productModel)
        }
    }
}
