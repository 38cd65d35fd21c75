/*
 * Runs the booking confirmation screen. It reads a calendar item and a staff id from the fragment
 * arguments, creates a presenter from them, and fills the service list, staff header and payment
 * controls. Subclasses supply the layout, how the selected cash or card button looks, and the
 * payment panel. Button, provider and coupon actions go to the presenter, which answers through
 * the BookingConfirmContract.View callbacks: showing progress on the confirm button, reporting
 * errors, refreshing services or opening the payment panel. After a successful confirmation the
 * booking is offered to the device calendar before the presenter completes it.
 */
package com.ralvevex.app3885.fragment.booking.confirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app3885.model.booking.BookingConfirmResponse
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.settings.AppSettings
import com.ralvevex.app3885.model.shop.coupon.CouponModel
import com.ralvevex.app3885.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app3885.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app3885.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app3885.util.CalendarHelper
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.coupon.BaseCouponView
import com.google.android.material.textfield.TextInputEditText
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

/**
 * Subclasses must provide the layout, the two button-selection styles and the payment panel;
 * everything else about the flow is fixed here.
 */
abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View {

    /**
     * The layout returned by getLayoutRes has to provide each of these view ids.
     */
    protected val toolbar : Toolbar by view(R.id.toolbar)
    protected val servicesRv : RecyclerView by view(R.id.recycler_services)
    protected val paymentsRv : RecyclerView by view(R.id.recycler_payment_types)
    protected val totalPriceTv : TextView by view(R.id.total_time_price)
    protected val staffIv : CircleImageView by view(R.id.staff_image)
    protected val staffNameTv : TextView by view(R.id.staff_name)
    protected val comment : TextInputEditText by view(R.id.comment)
    protected val cashBtn : Button by view(R.id.cash)
    protected val creditCardBtn : Button by view(R.id.credit_card)
    protected val confirmVf : ViewFlipper by view(R.id.button_view_flipper)
    protected val confirmBtn : Button by view(R.id.confirm_button_booking)
    protected val couponView : BaseCouponView by view(R.id.coupon_view)
    protected val paymentTypeContainerLl : LinearLayout by view(R.id.payment_type_container)

    /**
     * Set in onAttach from the host activity, which therefore has to be a MenuController.
     */
    protected lateinit var menuController : MenuController
    protected lateinit var appSettings : AppSettings
    /**
     * Created in onViewCreated after the listeners and the payment adapter are set up; their
     * lambdas only read it when clicked, so the earlier setup is not affected.
     */
    protected lateinit var presenter : BookingConfirmContract.Presenter
    private lateinit var bookingConfirmServicesAdapter : BookingConfirmServiceAdapter
    private lateinit var bookingPaymentTypeAdapter : BasePaymentTypeAdapter
    /**
     * Only assigned in showPaymentPanel, so onConfirmButtonClicked relies on the panel having been
     * shown first.
     */
    private lateinit var panelFragment : BasePaymentPanelFragment
    private lateinit var calendarHelper : CalendarHelper

    override fun isDrawerEnabled() = false

    override fun getPresenter(): com.ralvevex.app3885.base.fragment.BasePresenter = presenter

    override fun onAttach(context : Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?,
                              savedInstanceState : Bundle?) : View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Has to be read before initPaymentRecycler and initViews, because both use the settings.
        appSettings = menuController.appConfigStorage.appSettings
        calendarHelper = CalendarHelper(this)
        initListeners()
        initServicesRecycler()
        initPaymentRecycler()

        // The fragment must be created with arguments that contain the calendar item; staff id
        // defaults to 0 when absent.
        val arguments = arguments!!
        val calendarItem : CalendarItem = arguments.getParcelable(EXTRA_CALENDAR_ITEM)
        val staffId = arguments.getInt(EXTRA_SELECTED_STAFF_ID)
        presenter = BookingConfirmPresenter(this, menuController, calendarItem, staffId)
        // Must follow presenter creation because initViews reports the initial payment choice to
        // the presenter.
        initViews(calendarItem)
        fillViews(calendarItem, staffId)
    }

    @LayoutRes
    abstract fun getLayoutRes() : Int

    override fun onRequestPermissionsResult(requestCode : Int, permissions : Array<String>,
                                            grantResults : IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets the calendar helper resume the calendar insertion that was waiting on this
        // permission request.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    @CallSuper
    open fun initViews(calendarItem : CalendarItem) {
        // Payment buttons only make sense when at least one service has a price
        val isEnabled = calendarItem.services.any { it.prices.isNotEmpty() }
        // A button is hidden when settings disable it or when no service has a price. For example,
        // cash enabled but all services unpriced hides the cash button, yet the block below still
        // selects cash.
        cashBtn.setVisible(appSettings.isCashPaymentAvailable && isEnabled)
        creditCardBtn.setVisible(appSettings.isCreditCardPaymentAvailable && isEnabled)
        // Cash wins when both methods are allowed; card is preselected only when cash is
        // unavailable.
        if (appSettings.isCashPaymentAvailable) {
            selectCashButton()
            presenter.onCashButtonClicked()
        } else if (appSettings.isCreditCardPaymentAvailable) {
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
        }
        // The provider list opens at start only when card is the sole allowed method; otherwise it
        // appears when the card button is clicked.
        if (appSettings.isCreditCardPaymentAvailable && !appSettings.isCashPaymentAvailable) {
            showPaymentTypes()
        }
        // Preselects the first provider so a provider is chosen without a user tap.
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)
        cashBtn.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            // Choosing cash collapses the provider list, and choosing card reopens it.
            hidePaymentTypes()
        }
        creditCardBtn.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }
        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.couponCode)
        }
    }

    abstract fun selectCashButton()

    abstract fun selectCreditCardButton()

    private fun showPaymentTypes() {
        paymentTypeContainerLl.setVisible(true)
        // Restores full scale because hidePaymentTypes leaves the container at scale 0.
        paymentTypeContainerLl.animate().scaleX(1.0f).scaleY(1.0f).start()
    }

    private fun hidePaymentTypes() {
        // Visibility changes only after the shrink animation ends, so the collapse stays visible
        // on screen.
        paymentTypeContainerLl.animate().scaleX(0.0f).scaleY(0.0f)
            .withEndAction { paymentTypeContainerLl.setVisible(false) }.start()
    }

    private fun initServicesRecycler() {
        servicesRv.setHasFixedSize(true)
        servicesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    @CallSuper
    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)
        paymentsRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        // Each provider tap is forwarded to the presenter as the selected payment type.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController) {
            presenter.onPaymentTypeClicked(it)
        }
        bookingPaymentTypeAdapter.addAll(appSettings.paymentProviders)
        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    @CallSuper
    protected open fun fillViews(calendarItem : CalendarItem, selectedStaffId : Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)
        // A real staff id shows the first staff entry of the calendar item, which must then be
        // non-empty. The value -1 shows a placeholder image and the "any" label instead.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader.downloadArtyGeekImage(staffIv, calendarItem
                .staffs.first().image, R.drawable.placeholder_user_image)
            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on every resume, so the title is reapplied whenever the fragment returns to the
        // foreground.
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    override fun onApplyButtonClicked(couponText : String) {
        // An empty code is rejected locally with an error toast and no request is sent.
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }
        presenter.applyBookingCoupon(couponText)
    }

    override fun onRequestBookingConfirmSuccess(response : BookingConfirmResponse) {
        // Restores the confirm button before the calendar step, so it is not left showing
        // progress.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        // completeBooking runs inside the calendar helper callback, which means after the
        // permission and insertion flow, not immediately.
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo) {
            presenter.completeBooking(response.purchaseResponse)
        }
    }

    override fun onRequestBookingConfirmError(errorId : Int?, errorMsg : String?) {
        Timber.d("onRequestBookingConfirmError")
        context!!.showErrorToast(errorId, errorMsg)
        // Switches back from progress to the button so the user can retry.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel : CouponModel) {
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId : Int?, errorMsg : String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem : CalendarItem) {
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice : Double, deposit : Double) {
        // A new panel is built for each request, and this fragment listens for its confirm action.
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(parentFragmentManager, BasePaymentPanelFragment.TAG)
    }

    abstract fun getPaymentPanelInstance(totalPrice : Double,
                                         deposit : Double) : BasePaymentPanelFragment

    override fun onConfirmButtonClicked(isFull : Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        // Sends the same comment and coupon as the main confirm button, plus whether the full
        // amount or the deposit was chosen.
        panelFragment.dismiss()
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.couponCode,
            isFull)
    }

    override fun showPaymentProviderError() {
        // Shown when the presenter needs a payment provider to be chosen.
        context!!.showErrorToast(R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
    }

    companion object {
        val TAG : String = BaseBookingConfirmFragment::class.java.simpleName
        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"
        /**
         * Staff id meaning that no specific staff was chosen.
         */
        private const val NO_SELECTED_STAFF_ID = -1

        /**
         * Child indices of the confirm ViewFlipper: the button must be its first child and the
         * progress view its second.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1
    }
}
