/*
 * Defines the contract between the booking confirmation screen and its presenter. The View side
 * receives results: payment panel display, service updates, button progress, coupon and booking
 * outcomes, and payment provider errors. It also acts as listener for coupon view buttons, payment
 * panel confirmation and drawer options. The Presenter side takes user actions and supplies the
 * total price as ready-made text.
 */
package com.ralvevex.app3885.fragment.booking.confirm

import android.app.Activity

import androidx.annotation.StringRes

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.booking.BookingConfirmResponse
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.shop.coupon.CouponModel
import com.ralvevex.app3885.model.shop.purchase.PurchaseResponse
import com.ralvevex.app3885.view.coupon.BaseCouponView

interface BookingConfirmContract {

    interface View : OnDrawerOptionEnabled,
                     BaseCouponView.OnButtonsClickListener,
                     BasePaymentPanelFragment.OnConfirmButtonClickListener {

        fun showPaymentPanel(totalPrice: Double, deposit: Double)
        fun updateServices(calendarItem: CalendarItem)
        fun showConfirmButtonProgress()

        fun onRequestApplyCouponSuccess(couponModel: CouponModel)
        /**
         * Either a string resource id or a raw message can describe the error, and both are
         * nullable, so implementations must handle each being absent.
         */
        fun onRequestApplyCouponError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)
        fun onRequestBookingConfirmError(@StringRes errorId: Int?, errorMsg: String?)
        fun showPaymentProviderError()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)
        abstract fun onCreditCardButtonClicked()
        abstract fun onCashButtonClicked()
        abstract fun onPaymentTypeClicked(paymentProvider: Int)
        abstract fun applyBookingCoupon(couponText: String)
        /**
         * Takes a nullable purchase response, so implementations must handle null.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)

        /**
         * Needs the host activity and menu controller as well as the purchase response in order to
         * start payment.
         */
        abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)

        /**
         * Two total price formats exist; the Blueberry fragment reads only getBlueberryTotalPrice.
         */
        abstract fun getSubstanceTotalPrice(): String
        abstract fun getBlueberryTotalPrice(): String

        /**
         * Unlike onConfirmButtonClicked, this path is triggered from the payment panel and carries
         * the isFull flag.
         */
        abstract fun onPanelConfirmButtonClicked(
                comment: String,
                coupon: String,
                isFull: Boolean)
    }
}
