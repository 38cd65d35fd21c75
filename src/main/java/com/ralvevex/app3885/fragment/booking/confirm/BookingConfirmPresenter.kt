/*
 * Runs the booking confirmation screen. Button callbacks record the payment type and provider.
 * Confirm then either sends the booking at once (cash) or has the view show a payment panel with
 * total and deposit (credit card), and the panel's confirm sends it. The request pairs each
 * service of the held calendar item with a staff and time by index. Applying a coupon swaps the
 * held calendar item for a copy whose services carry discounts. After the request, completeBooking
 * opens web payment or finishes the flow.
 */
package com.ralvevex.app3885.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.activity.menu.PaymentCompletionHelper
import com.ralvevex.app3885.model.booking.AppointmentType
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app3885.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app3885.model.booking.payment.PaymentType
import com.ralvevex.app3885.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app3885.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app3885.model.shop.coupon.CouponModel
import com.ralvevex.app3885.model.shop.coupon.Discount
import com.ralvevex.app3885.model.shop.purchase.PaymentProviderType
import com.ralvevex.app3885.model.shop.purchase.PurchaseResponse
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.getBookingServiceDuration
import com.ralvevex.app3885.util.extension.currentCurrency
import timber.log.Timber

class BookingConfirmPresenter(
    private val view: BookingConfirmContract.View,
    private val menuController: MenuController,
    private var calendarItem: CalendarItem,
    private val selectedStaffId: Int
) : BookingConfirmContract.Presenter() {

    private val bookingRepository = menuController.bookingRepository
    /**
     * Set only by the cash or credit card buttons, so one of them must be clicked before confirm
     * reads it.
     */
    private lateinit var paymentType: PaymentType
    /**
     * A negative value means no provider has been picked, and a credit card confirm stops with an
     * error while it stays so.
     */
    private var paymentProvider = -1

    companion object {
        private const val NO_SELECTED_STAFF_ID = -1
        private const val DEFAULT_PRICE_VALUE = 0.0
    }

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        if (paymentType == PaymentType.CASH) {
            view.showConfirmButtonProgress()
            // Cash bookings always go out as full payment, and a blank coupon is sent as null.
            confirmBooking(comment, couponCode.ifEmpty { null }, true)
        } else if (paymentType == PaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                view.showPaymentProviderError()
                return
            }
            // Nothing is sent yet; the panel's confirm calls onPanelConfirmButtonClicked with the
            // user's full or deposit choice.
            view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
        }
    }

    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, coupon.ifEmpty { null }, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // The appointment type is decided by the first service alone.
        val bookingType = if (calendarItem.services.first().isGroupAppointment) {
            AppointmentType.Group
        } else {
            AppointmentType.Individual
        }
        val paymentInfo = BookingPaymentInfo(paymentType, menuController.currency.id, isFull, paymentProvider)
        // Services, staffs and times are matched by position, so staffs and times need an entry
        // for each service index that is read. For example, with no staff selected and one staff
        // listed, every model gets a null staff id; with two staffs listed, the second service
        // gets staffs[1].id.
        val confirmationModels = calendarItem.services.mapIndexed { index, service ->
            // No staff id is sent when none was picked and only one staff is available
            val staffId = if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1) {
                null
            } else {
                calendarItem.staffs[index].id
            }
            BookingConfirmModel(service.id, staffId, calendarItem.times[index])
        }
        val requestModel = BookingConfirmRequestModel(bookingType, comment, coupon, paymentInfo, confirmationModels)
        // Success and failure go straight to the view's callbacks.
        bookingRepository.confirmBooking(requestModel, coroutineContext, view::onRequestBookingConfirmSuccess, view::onRequestBookingConfirmError)
    }

    override fun applyBookingCoupon(couponText: String) {
        val calendarIds = calendarItem.services.map { it.id }
        // On success the view is told first, then discounts are worked out and the services
        // redrawn.
        bookingRepository.applyBookingCoupon(couponText, calendarIds, coroutineContext, { couponModel ->
            view.onRequestApplyCouponSuccess(couponModel)
            findDiscountedServices(couponModel)
        }, view::onRequestApplyCouponError)
    }

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY -> {
                // Each listed provider type opens the response's redirect URL in the web payment
                // screen.
                menuController.navigationController.goWebPayment(response.redirectUrl!!, false)
            }
        }
    }

    /**
     * Adds each priced service's final price in the current currency, counting 0 where that
     * currency has no entry; final prices of 50 and 30 give 80.
     */
    private fun calculateTotalPrice(): Double {
        var totalPrice = 0.0
        val pricedServices = calendarItem.services.filter { it.prices.isNotEmpty() }
        for (service in pricedServices) {
            val pricesWithFinals = calculateFinalPrices(service)
            val price = pricesWithFinals.find { it.currencyId == currentCurrency(menuController).id }?.value ?: DEFAULT_PRICE_VALUE
            totalPrice += price
        }
        return totalPrice
    }

    /**
     * Uses the raw deposit lists, not calculateFinalPrices, so coupon discounts do not lower the
     * deposit.
     */
    private fun calculateDeposit(): Double {
        var depositPrice = 0.0
        val depositServices = calendarItem.services.filter { it.deposits.isNotEmpty() }
        for (service in depositServices) {
            val deposit = service.deposits.find { it.currencyId == currentCurrency(menuController).id }?.value ?: DEFAULT_PRICE_VALUE
            depositPrice += deposit
        }
        return depositPrice
    }

    private fun findDiscountedServices(couponModel: CouponModel) {
        val discountedServices = calendarItem.services.map { service ->
            tryApplyServiceDiscount(service, couponModel)
        }
        // Later totals read this new item, so they see the services returned by
        // tryApplyServiceDiscount.
        calendarItem = calendarItem.copy(services = discountedServices)
        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        // Services not named by the coupon come back unchanged; matching ones have couponDiscounts
        // set on the same object.
        if (couponModel.applicantIds.contains(bookingService.id)) {
            // A percent discount wins when present; otherwise the coupon's fixed amounts per
            // currency are used.
            bookingService.couponDiscounts = couponModel.percentDiscountAmount?.let {
                calculateDiscountByPercent(bookingService, couponModel)
            } ?: calculateDiscountByPriceValue(bookingService, couponModel)
        }
        return bookingService
    }

    private fun calculateDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        return bookingService.prices.map { price ->
            val percent = couponModel.percentDiscountAmount ?: 0
            // A price of 200 with a percent of 15 gives 200 / 100 * 15 = 30.
            Discount(price.currencyId, price.value / 100 * percent)
        }
    }

    private fun calculateDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        // Currencies the coupon gives no amount for are dropped, so the list can be shorter than
        // prices.
        return bookingService.prices.mapNotNull { price ->
            val discount = couponModel.discounts.find { price.currencyId == it.currencyId } ?: return@mapNotNull null
            Discount(price.currencyId, discount.value)
        }
    }

    override fun getBlueberryTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        // Gives text of the form "duration / price", with durations summed over all services.
        val bookingDuration = calendarItem.services.sumBy { service -> service.duration }
        return getBookingServiceDuration(menuController.activity, bookingDuration) + " / " + formatPrice(currentCurrency(menuController), totalPrice)
    }

    override fun getSubstanceTotalPrice(): String {
        return formatPrice(currentCurrency(menuController), calculateTotalPrice())
    }

    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        // Because && binds tighter than ||, this holds when the response exists and has either a
        // redirect URL or parameters.
        if (purchaseResponse != null && !purchaseResponse.redirectUrl.isNullOrEmpty()
                || purchaseResponse != null && !purchaseResponse.parameters.isNullOrEmpty()) {
            runPayment(menuController.activity, menuController, purchaseResponse)
        } else {
            // With no payment step needed, the booking is finished directly.
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }
}
