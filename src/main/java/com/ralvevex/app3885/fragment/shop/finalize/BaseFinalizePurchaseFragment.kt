/*
 * Runs the checkout screen: it collects buyer details, a delivery choice, a payment method, a
 * coupon and terms consent, shows a live price breakdown, and sends a purchase request through
 * FinalizePurchasePresenter. onCreate reads settings and account state from the hosting
 * MenuActivity. onViewCreated reads the cart, builds the presenter and dialogs, then sets up
 * views, listeners and validators in that order. Clicks change paymentType, deliveryType,
 * selectedDeliveryProvider and the price fields, and initPrice redraws totals from them. Presenter
 * callbacks and EventBus events, received only while resumed, drive the feedback popups and
 * completion.
 */
package com.ralvevex.app3885.fragment.shop.finalize

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.activity.menu.PaymentCompletionHelper
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app3885.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app3885.model.account.AccountAddress
import com.ralvevex.app3885.model.eventbus.login.LogInEvent
import com.ralvevex.app3885.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app3885.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app3885.model.settings.AppSettings
import com.ralvevex.app3885.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app3885.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app3885.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app3885.model.shop.coupon.CouponModel
import com.ralvevex.app3885.model.shop.coupon.CouponType
import com.ralvevex.app3885.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app3885.model.shop.purchase.PurchaseResponse
import com.ralvevex.app3885.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app3885.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app3885.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app3885.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app3885.model.tool.isOpenNow
import com.ralvevex.app3885.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app3885.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app3885.util.PendingUIExecutor
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.formatDiscountedPrice
import com.ralvevex.app3885.util.setTermsAndPrivacySpannable
import com.ralvevex.app3885.util.showFeedbackPopup
import com.ralvevex.app3885.util.getCountryName
import com.ralvevex.app3885.util.getUserCountry
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.extension.android.activity
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.trimmedText
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.android.optionalView
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.validation.CellPhoneValidator
import com.ralvevex.app3885.util.validation.EmailValidator
import com.ralvevex.app3885.util.validation.EmptyEditTextValidator
import com.ralvevex.app3885.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app3885.util.validation.ValidationHelper
import com.ralvevex.app3885.view.coupon.BaseCouponView
import com.ralvevex.app3885.view.deliveryaddress.BaseDeliveryAddressContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Implements FinalizePurchaseContract.View so the presenter can report feedback, coupon and
 * purchase results back here. Subclasses supply the layout, button styling, mandatory-field
 * marking and the three progress states.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(),
        FinalizePurchaseContract.View {

    companion object {
        /**
         * Bundle key shared by getArgumentsBundle, which writes the cart, and onViewCreated, which
         * reads it back.
         */
        private const val CART_EXTRA = "CART_EXTRA"
        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName
    }

    /**
     * Created in onViewCreated, so getPresenter and every presenter call must come after that
     * point.
     */
    private lateinit var presenter: FinalizePurchasePresenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val rootLayout: LinearLayout by view(R.id.root_view_container)

    protected val logInBtn: Button by view(R.id.log_in_btn)
    /**
     * Optional lookup, so a subclass layout may omit this divider; callers reach it only through a
     * safe call.
     */
    protected val dividerAfterLogInBtn: View? by optionalView(R.id.dividerAfterLogInBtn)

    protected val phoneTv: TextView by view(R.id.phoneLabelTv)
    protected val phoneTil: TextInputLayout by view(R.id.phone_input_layout)
    protected val phone: TextView by view(R.id.phoneLabelTv)
    protected val phoneEt: TextInputEditText by view(R.id.phone_et)

    protected val firstNameTv: TextView by view(R.id.firstNameLabelTv)
    protected val firstNameTil: TextInputLayout by view(R.id.first_name_input_layout)
    protected val firstNameEt: TextInputEditText by view(R.id.first_name_et)

    protected val lastNameTv: TextView by view(R.id.lastNameLabelTv)
    protected val lastNameTil: TextInputLayout by view(R.id.last_name_input_layout)
    protected val lastNameEt: TextInputEditText by view(R.id.last_name_et)

    protected val emailTv: TextView by view(R.id.emailLabelTv)
    protected val emailTil: TextInputLayout by view(R.id.email_input_layout)
    protected val emailEt: TextInputEditText by view(R.id.email_et)

    private val deliveryMethodContainer: View by view(R.id.delivery_method_container)
    private val pickFromStoreBtn: Button by view(R.id.pick_from_store_btn)
    private val deliverToHomeBtn: Button by view(R.id.deliver_to_home_btn)

    private val payCashBtn: Button by view(R.id.pay_cash_btn)
    private val payCardBtn: Button by view(R.id.pay_card_btn)
    protected val rvPaymentTypes: RecyclerView by view(R.id.rv_payment_types)
    /**
     * Holds the card payment options; it is shown and scaled up for card payment, and shrunk then
     * hidden for cash.
     */
    private val paymentTypeContainer: View by view(R.id.payment_type_container)

    private val commentEt: EditText by view(R.id.comment_et)

    // Price layout
    private val subTotalPriceTv: TextView by view(R.id.subtotal_price_tv)
    private val deliveryTitleTv: TextView by view(R.id.delivery_title)
    private val deliveryPriceTv: TextView by view(R.id.deliveryPriceTv)
    private val discountTitleTv: TextView by view(R.id.discount_title_tv)
    private val discountPriceTv: TextView by view(R.id.discount_price_tv)
    /**
     * Filled only after a non-free-shipping coupon returns per-product discounts.
     */
    private val discountedProductsRv: RecyclerView by view(R.id.discounted_product_list_recycler)
    private val totalPriceTv: TextView by view(R.id.total_price_tv)

    // Coupon
    protected val couponView: BaseCouponView by view(R.id.coupon_view)

    /**
     * Address inputs used only for home delivery; it is animated in or out to match
     * isDeliverySelected, and its delivery field shows the chosen provider name.
     */
    protected val deliveryAddressContainer: BaseDeliveryAddressContainer by view(R.id.delivery_address_container)

    /**
     * Hidden for logged-in users; its checked state is sent as setCreateAsNewClient.
     */
    protected val createAccountCb: AppCompatCheckBox by view(R.id.create_account)

    // Terms and Privacy views
    protected val tvWithErrorMsg: TextView by view(R.id.tv_with_error_msg)
    /**
     * Checked by agreeTermsValidator, which reports its error through tvWithErrorMsg.
     */
    protected val agreeWithTermsCb: AppCompatCheckBox by view(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv: TextView by view(R.id.agree_with_terms_tv)

    protected val confirmPurchaseBtn: View by view(R.id.action_pay_btn)

    /**
     * The hosting activity, cast in onCreate; any host that is not a MenuActivity makes that cast
     * throw.
     */
    protected lateinit var menuController: MenuController
    private lateinit var cart: List<ProductModel>
    /**
     * Both onRequestMakePurchaseError and finishPurchase run their UI work through runPending on
     * this executor, not directly.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100L)
    private lateinit var appSettings: AppSettings
    private lateinit var accountManager: AccountManager
    /**
     * Starts as NOT_SELECTED; initPaymentMethods and the cash and card buttons change it, and
     * requestMakePurchase sends its type value.
     */
    private var paymentType: PurchasePaymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * A value of -1 means no provider is chosen; confirmPurchase blocks card payment while this is
     * below zero. It is set from the first configured provider or from the adapter's click
     * callback.
     */
    private var paymentProvider: Int = -1
    /**
     * Drives button highlighting, address visibility and shipping; isDeliverySelected is true only
     * for DELIVERY.
     */
    private var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED
    protected lateinit var providers: List<DeliveryProvider>
    /**
     * Null for pickup; initPurchaseDelivery dereferences it with !!, so delivery orders need a
     * provider set here.
     */
    private var selectedDeliveryProvider: DeliveryProvider? = null

    /**
     * The BEFORE popup is shown as soon as the questions load.
     */
    private var beforeFeedbackQuestions: FeedbackModel? = null
    /**
     * When set, this AFTER popup is shown after a successful purchase, and finishPurchase waits
     * for its DismissDialogEvent.
     */
    private var afterFeedbackQuestions: FeedbackModel? = null

    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment
    private lateinit var logInDialogFragment: BaseLoginDialogFragment
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    /**
     * Set in onRequestMakePurchaseSuccess; finishPurchase reads it, so finishPurchase may only run
     * after a success.
     */
    private lateinit var response: PurchaseResponse
    private lateinit var userInfoValidator: ValidationHelper
    protected var isAccountExist = false
    /**
     * Free-shipping rule and cost, copied from the selected provider in initShippingPrice and used
     * by initPrice.
     */
    private var isMinimumPriceEnabled: Boolean = false
    private var minPriceForFreeShipping: Double = 0.0
    private var shippingPrice: Double = 0.0
    /**
     * Total coupon discount from onGetDiscountedProductsSuccess; zero hides the discount rows.
     */
    private var valueDiscount: Double = 0.0
    /**
     * Stays -1 until onCreate copies the host's brand color.
     */
    protected var brandColor: Int = -1
    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Passed to setTermsAndPrivacySpannable when the terms text is built.
     */
    protected abstract val termsAndPrivacyTextColor: Int

    /**
     * Everything here must be ready before onViewCreated, which reads appSettings, accountManager
     * and isAccountExist. setHasOptionsMenu(true) makes the system call onPrepareOptionsMenu,
     * where the activity menu group is hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity

        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor
        isAccountExist = accountManager.isAccountExist
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Order matters: the presenter, providers and provider dialog must exist before initViews,
     * because initDeliveryMethods may open the dialog and reprice. Validators come last because
     * they wrap views that initViews fills.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        toolbar.title = getString(R.string.CHECK_OUT)

        // With no arguments the cart is empty, so the subtotal is 0.0.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: ArrayList()
        presenter = FinalizePurchasePresenter(this, menuController)
        // Feedback questions are requested only for logged-in users when the shop has purchase
        // feedback enabled.
        if (isAccountExist) {
            if (appSettings.hasPurchaseFeedback) {
                presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
            }
        }

        providers = menuController.appConfigStorage.deliveryProviders
        // The dialog reports a pick through onDeliveryChangedListener, which updates the provider
        // and the prices.
        deliveryProviderDialogFragment = DeliveryProviderDialogFragment.newInstance(providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()

        initViews()
        initOnClickListeners()
        initValidators()
    }

    /**
     * Read once, on first access, from the settings loaded in onCreate.
     */
    private val isPickFromStoreAvailable by lazy { appSettings.isPickFromStoreAvailable }
    protected val isDeliverySelected: Boolean
        get() = deliveryType == DeliveryType.DELIVERY

    /**
     * The delivery setup prices the cart through initPrice, so cart must already be loaded.
     * rootLayout needs a LayoutTransition from its layout; enabling CHANGING animates the parent
     * as children grow or shrink.
     */
    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()
        agreeWithTermsTv.setTermsAndPrivacySpannable(fragmentManager!!, termsAndPrivacyTextColor)
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * The login button, its divider and the create-account option appear only for guests;
     * onLogInSuccessEvent reruns this after a login.
     */
    private fun initViewsVisibility() {
        logInBtn.setVisible(!isAccountExist)
        dividerAfterLogInBtn?.setVisible(!isAccountExist)
        createAccountCb.setVisible(!isAccountExist)
    }

    /**
     * Pickup takes priority as the default. Example: pickup on and two providers gives
     * PICK_FROM_STORE with both buttons shown and the address hidden. Pickup off with providers
     * gives DELIVERY, so initDeliveryMethods selects the first provider and opens the dialog. With
     * neither option, the whole method container is hidden and the type stays NOT_SELECTED.
     */
    private fun initDeliveryOptionsView() {
        val isDeliveryEnabled = appSettings.isDeliveryPaymentAvailable
        val isDeliveryAvailable = isDeliveryEnabled && providers.isNotEmpty()
        deliveryType = when {
            isPickFromStoreAvailable -> DeliveryType.PICK_FROM_STORE
            isDeliveryAvailable -> DeliveryType.DELIVERY
            else -> DeliveryType.NOT_SELECTED
        }

        deliveryMethodContainer.setVisible(isPickFromStoreAvailable || isDeliveryAvailable)
        // The address container is shown or hidden to match the default chosen above.
        animateDeliveryAddressVisibility()
        deliverToHomeBtn.setVisible(isDeliveryAvailable)
        pickFromStoreBtn.setVisible(isPickFromStoreAvailable)
        if (isDeliveryAvailable) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            initDeliveryAddressContainer()
        }
        initDeliveryMethods()
    }

    /**
     * On show, the view becomes visible before it scales up, so the growth can be seen. On hide,
     * it is made invisible only after shrinking to zero. onAddPaymentInfoClicked also calls this
     * to bring the container back in line with the current type.
     */
    private fun animateDeliveryAddressVisibility() {
        if (isDeliverySelected) {
            deliveryAddressContainer.animate().apply {
                withStartAction {
                    deliveryAddressContainer.setVisible(true)
                }
                scaleX(1f)
                scaleY(1f)
            }.start()
        } else {
            deliveryAddressContainer.animate().apply {
                scaleX(0f)
                scaleY(0f)
                withEndAction {
                    deliveryAddressContainer.setVisible(false)
                }
            }.start()
        }
    }

    /**
     * Runs on every delivery-type change. For home delivery it resets the provider to the first
     * one and opens the provider dialog, so a user who clicks again picks anew. It always
     * recomputes shipping at the end.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()
        if (isDeliverySelected) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener.invoke()
        }
        initShippingPrice()
    }

    /**
     * Cash takes priority as the default. Example: both enabled gives CASH with card options
     * hidden. Only card enabled gives CREDIT_CARD with the options shown. If neither is enabled,
     * the type stays NOT_SELECTED while updatePaymentType still highlights the cash button.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.setVisible(true)
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }
        if (appSettings.isCreditCardPaymentAvailable) {
            payCardBtn.setVisible(true)
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }
        updatePaymentType()
    }

    /**
     * Subclasses that override this must call super, which sets up the adapter. If settings list
     * no providers, paymentProvider stays -1 and card checkout is refused in confirmPurchase.
     */
    @CallSuper
    protected open fun initPaymentProviderRecycler() {
        rvPaymentTypes.setHasFixedSize(true)
        rvPaymentTypes.layoutManager = LinearLayoutManager(rvPaymentTypes.activity)
        rvPaymentTypes.adapter = ShopPaymentTypeAdapter(menuController) {
            // Replaces the default provider whenever the user taps one in the list.
            paymentProvider = it
        }.apply {
            appSettings.paymentProviders.takeIfNotNullNorEmpty()?.let {
                addAll(it)
                paymentProvider = it.first().type.value()
            }
        }
    }

    // Defines extra payment methods background
    protected abstract fun initButtonsBackground()

    /**
     * Built as a field initializer, so it already exists when onViewCreated hands it to the
     * dialog. It reprices for the new provider and then closes the dialog.
     */
    protected val onDeliveryChangedListener = { shipmentsProvider: DeliveryProvider ->
        selectedDeliveryProvider = shipmentsProvider
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    /**
     * The isAdded check stops the same dialog instance from being shown twice, for example when
     * initDeliveryMethods and the address container both trigger it.
     */
    private val onDeliveryClickListener = {
        if (deliveryProviderDialogFragment.isAdded.not()) {
            deliveryProviderDialogFragment.show(childFragmentManager, DeliveryProviderDialogFragment.TAG)
        }
    }

    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    /**
     * Assumes a stored account exists whenever isAccountExist is true, because of the !!. When
     * rerun after login, it overwrites anything the user has already typed.
     */
    private fun initProfileData() {
        if (accountManager.isAccountExist) {
            val account = accountManager.restoreAccount()!!
            with(account) {
                firstNameEt.setText(firstName)
                lastNameEt.setText(lastName)
                emailEt.setText(email)
                phoneEt.setText(phoneNumber)
            }
        }
    }

    /**
     * With no provider (pickup, or no providers), shipping becomes 0.0. Provider prices are read
     * in the host's current currency, so they match the cart subtotal in initPrice.
     */
    private fun initShippingPrice() {
        selectedDeliveryProvider?.let { provider ->
            if (isDeliverySelected) {
                val defaultCurrencyId = menuController.currency.id
                isMinimumPriceEnabled = provider.isMinimumPriceEnabled
                minPriceForFreeShipping = provider.minPriceForFreeShipping(defaultCurrencyId)
                shippingPrice = provider.shippingPrice(defaultCurrencyId)
                deliveryAddressContainer.delivery = provider.name
            }
        } ?: run {
            shippingPrice = 0.0
        }

        initPrice(shippingPrice)
    }

    /**
     * Logged-in users get their saved address, if they have one. Guests get only a country,
     * derived from the device.
     */
    private fun initDeliveryAddressContainer() {
        if (isAccountExist) {
            accountManager.restoreAccount()?.let {
                it.accountAddress?.let { address ->
                    deliveryAddressContainer.apply {
                        this.address = address.address
                        city = address.city
                        country = getCountryName(address.country)
                        zipCode = address.zipCode
                    }
                }
            }
        } else {
            deliveryAddressContainer.country = getCountryName(getUserCountry(context!!))
        }
    }

    /**
     * Example: subtotal 40, shipping 5, free shipping enabled from 50. Since 40 < 50 the delivery
     * row shows 5 and the total is 45, or 35 with a 10 discount. A subtotal of 60 makes shipping 0
     * and the total 60. The delivery rows are hidden for pickup, but finalShippingPrice is still
     * added to the total.
     */
    private fun initPrice(shippingCost: Double) {
        val subTotalPrice = calcTotalPrice()
        val currency = menuController.currency
        subTotalPriceTv.text = formatPrice(currency, subTotalPrice)

        val isFreeDeliveryAvailable = isMinimumPriceEnabled && subTotalPrice >= minPriceForFreeShipping
        val finalShippingPrice = if (isFreeDeliveryAvailable) 0.0 else shippingCost
        deliveryTitleTv.setVisible(isDeliverySelected)
        deliveryPriceTv.setVisible(isDeliverySelected)
        deliveryPriceTv.text = formatPrice(currency, finalShippingPrice)

        val begin = subTotalPrice + finalShippingPrice
        val totalPriceWithoutDiscount = formatPrice(currency, begin)

        if (valueDiscount != 0.0) {
            discountTitleTv.setVisible(true)
            discountPriceTv.setVisible(true)
            discountPriceTv.text = formatDiscountedPrice(currency, valueDiscount)
            totalPriceTv.text = formatPrice(currency, begin - valueDiscount)
        } else {
            discountTitleTv.setVisible(false)
            discountPriceTv.setVisible(false)
            totalPriceTv.text = totalPriceWithoutDiscount
        }
    }

    /**
     * Sums each product's totalPrice in the current currency; an empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        val currencyId = menuController.currency.id
        return cart.fold(0.0) { total, model ->
            total + model.totalPrice(currencyId) }
    }

    /**
     * Registration is paired with onPause, so events are received only while the screen is
     * resumed; registering twice without unregistering would throw.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters to balance onResume and hides the keyboard when the screen leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity?.hideKeyboard()
    }

    override fun getPresenter(): FinalizePurchasePresenter {
        return presenter
    }

    /**
     * A successful login in this dialog comes back as a LogInEvent to onLogInSuccessEvent.
     */
    private fun onLoginClicked() {
        if (logInDialogFragment.isAdded.not()) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    /**
     * Made visible first so the scale-up animation can be seen.
     */
    private fun showCardPayments() {
        paymentTypeContainer.setVisible(true)
        paymentTypeContainer.animate().scaleX(1f).scaleY(1f).start()
    }

    private fun hideCardPayments() {
        paymentTypeContainer.animate().apply {
            scaleX(0f)
            scaleY(0f)
            withEndAction { paymentTypeContainer.setVisible(false) }
        }.start()
    }

    /**
     * The type is set before initDeliveryMethods and the animation, because both read
     * isDeliverySelected.
     */
    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Clearing the provider makes initShippingPrice set shipping to 0.0, and initPrice hides the
     * delivery rows.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Nothing is sent unless every validator group passes. A fresh builder is made on each click.
     * Payment type and provider are added later, in requestMakePurchase, so a resend through
     * onFinalizePurchaseEvent uses their current values.
     */
    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        animateDeliveryAddressVisibility()
        if (areAllFieldsValid) {
            val delivery = PurchaseDelivery()

            // NOT_SELECTED is sent as PICK_FROM_STORE.
            val deliveryType = if (isDeliverySelected) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE
            delivery.deliveryType = deliveryType

            // The address and provider are attached only for home delivery with valid address
            // inputs.
            if (isDeliverySelected && deliveryAddressContainer.areInputsValid()) {
                initPurchaseDelivery(delivery)
            }

            initDeliveryInfo(delivery)
            activity?.hideKeyboard()

            purchaseRequestBuilder = PurchaseRequestBuilder()
                    .setProducts(cart)
                    .setDelivery(delivery)
                    .setComment(commentEt.text.toString())
                    .setCouponCode(couponView.couponCode)
                    .setCreateAsNewClient(createAccountCb.isChecked)
            confirmPurchase()
        }
    }

    /**
     * Copies the address fields into a new AccountAddress. The provider is normally set because
     * initDeliveryMethods picks the first one whenever delivery is chosen.
     */
    private fun initPurchaseDelivery(delivery: PurchaseDelivery) {
        val address = AccountAddress()
        address.country = deliveryAddressContainer.country
        address.city = deliveryAddressContainer.city
        address.address = deliveryAddressContainer.address
        address.zipCode = deliveryAddressContainer.zipCode
        delivery.address = address
        delivery.shipmentProviderId = selectedDeliveryProvider!!.id
    }

    private fun initDeliveryInfo(delivery: PurchaseDelivery) {
        // All four contact values are trimmed before they go into the request.
        val deliveryInfo = DeliveryInfo(firstNameEt.trimmedText, lastNameEt.trimmedText, phoneEt.trimmedText, emailEt.trimmedText)
        delivery.deliveryInfo = deliveryInfo
    }

    /**
     * Recomputed on each read. Because of &&, evaluation stops at the first group that fails, and
     * the address inputs count only for home delivery.
     */
    private val areAllFieldsValid: Boolean
        get() =
            if (isDeliverySelected)
                userInfoValidator.isValid && deliveryAddressContainer.areInputsValid() && agreeTermsValidator.isValid
            else
                userInfoValidator.isValid && agreeTermsValidator.isValid

    /**
     * Checks run in order, and each failure returns before any progress state is shown. Unless the
     * shop is always open, a missing schedule counts as closed. A card payment with no provider
     * shows an error.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        if (appSettings.isShopAvailableAllTime.not()) {
            val schedule = menuController.appConfigStorage.shopSchedule
            val isOpenNow = schedule?.isOpenNow(menuController.appConfigStorage.timeOffset) ?: false
            if (isOpenNow.not()) {
                context!!.showToast(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }

        if (paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0) {
            context!!.showErrorToast(R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
            return
        }

        activity?.hideKeyboard()
        requestMakePurchase()
    }

    /**
     * Also reached from onFinalizePurchaseEvent; purchaseRequestBuilder must already exist from an
     * earlier confirm, or the lateinit read throws.
     */
    private fun requestMakePurchase() {
        setProgressStart()
        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    /**
     * Hides the host activity's menu group while checkout is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    /**
     * Inactive models are dropped, and a later model for the same place replaces an earlier one.
     * Only the BEFORE model is shown here; the AFTER model waits for purchase success.
     */
    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        feedbackResponse.filter { it.isActive }.forEach { feedbackModel ->
            when (feedbackModel.typeOfShow) {
                FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = feedbackModel
                FeedbackShowPlace.AFTER -> afterFeedbackQuestions = feedbackModel
            }
        }
        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    /**
     * Free shipping sets shipping to zero and reprices at once. Any other coupon type asks the
     * presenter for per-product discounts, which come back in onGetDiscountedProductsSuccess.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    /**
     * Stores the discount before initPrice so the new total subtracts it, then lists the
     * discounted products.
     */
    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>,
                                                totalDiscount: Double) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * A new adapter is built on each call, so a later coupon replaces the earlier list instead of
     * adding to it.
     */
    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        val adapter = DiscountedProductRecyclerAdapter(menuController)
        val layoutManager = LinearLayoutManager(discountedProductsRv.context)
        with(discountedProductsRv) {
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }
        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    /**
     * The response is stored before finishPurchase, which reads it. With an AFTER feedback form,
     * completion waits until onDismissDialogEvent receives AFTER.
     */
    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        this.response = response
        setProgressSuccess()
        afterFeedbackQuestions?.let { finalFeedback ->
            showFeedbackPopup(childFragmentManager, finalFeedback)
        } ?: run {
            finishPurchase()
        }
    }

    /**
     * Error state and toast are deferred through the executor, like finishPurchase.
     */
    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        afterMorphingExecutor.runPending {
            setProgressError()
            activity!!.showErrorToast(errorId, errorMsg)
        }
    }

    /**
     * With no redirect URL and no parameters the purchase is complete at once. Otherwise the
     * presenter runs the payment step using the response.
     */
    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            if (response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    /**
     * Any type other than CREDIT_CARD, including NOT_SELECTED, highlights the cash button.
     */
    private fun updatePaymentType() {
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    /**
     * Any type other than PICK_FROM_STORE, including NOT_SELECTED, highlights the home delivery
     * button.
     */
    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    protected abstract fun selectButton(button: Button)
    protected abstract fun unSelectButton(button: Button)

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    protected abstract fun setMandatoryFields()

    protected abstract fun setProgressStart()
    protected abstract fun setProgressSuccess()
    protected abstract fun setProgressError()

    /**
     * Must run before the first confirm click, since areAllFieldsValid reads both validators. The
     * user-info group checks phone, first name, last name and email.
     */
    private fun initValidators() {
        agreeTermsValidator = NotSelectedCheckboxValidator(
                agreeWithTermsCb, tvWithErrorMsg, R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED)

        userInfoValidator = ValidationHelper()
                .add(CellPhoneValidator(phoneTil, phoneEt))
                .add(EmptyEditTextValidator(firstNameTil, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTil, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmailValidator(emailEt, emailTil,
                        defaultColor = ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                        errorColor = ContextCompat.getColor(emailEt.context, R.color.violet_red)))
    }

    /**
     * Resends the purchase with the builder from the last confirm and the current payment choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    /**
     * Closing the BEFORE form only dismisses it; closing the AFTER form finishes the purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        when (event.showPosition) {
            FeedbackShowPlace.BEFORE -> {
                // just close dialog
            }
            FeedbackShowPlace.AFTER -> finishPurchase()
        }
    }

    /**
     * Reloads account state after a login, refills the profile fields and hides the guest-only
     * views. The create-account box is unchecked because it is now hidden and must not send
     * setCreateAsNewClient(true). The delivery address is not refilled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onLogInSuccessEvent(event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist
        initProfileData()
        initViewsVisibility()
        if (isAccountExist) createAccountCb.isChecked = false
    }

    /**
     * An empty code is rejected locally; any other code is checked by the presenter against the
     * cart.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.requestCouponDiscount(couponText, cart)
        }
    }

    /**
     * Copies the list into an ArrayList, which putParcelableArrayList requires; onViewCreated
     * reads it back with CART_EXTRA.
     */
    fun getArgumentsBundle(cart: List<ProductModel>): Bundle {
        val bundle = Bundle()
        bundle.putParcelableArrayList(CART_EXTRA, ArrayList(cart))
        return bundle
    }
}
