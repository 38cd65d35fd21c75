/*
 * A branded variant of the booking confirmation screen, built from a calendar item and a staff id
 * stored in its arguments. It fills in the base fragment's hooks (initViews, fillViews,
 * updateServices and the two payment button selectors) to paint controls in the brand color from
 * menuController. It refreshes the total price label whenever services are filled or updated,
 * reading the price text from the presenter. The payment panel it supplies is the matching
 * BlueberryPaymentPanelFragment.
 */
package com.ralvevex.app3885.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app3885.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.util.colorizeButtons
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.isVisible
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app3885.view.coupon.BlueberryCouponView

import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    companion object {

        val TAG = BlueberryBookingConfirmFragment::class.java.simpleName

        /**
         * Stores the item and staff id under "EXTRA_CALENDAR_ITEM" and "EXTRA_SELECTED_STAFF_ID";
         * any code reading these arguments back must use the same keys.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
            val fragment = BlueberryBookingConfirmFragment()
            val arguments = Bundle()
            arguments.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            arguments.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view.findViewById<View>(R.id.statusBar))
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, confirmBtn)
        // view!! and context!! throw if initViews runs while the fragment has no view or is
        // detached, so it must only be called after the view exists.
        colorizeDrawable(view!!.findViewById<ImageView>(R.id.ivTotalTimePriceIcon).drawable,
                ContextCompat.getColor(this.context!!, R.color.text_dark_blue_grey))
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Recomputes the total after the base class has filled the views, so the label shows the
        // current item.
        updateTotalPriceView()
    }

    /**
     * Mirrors selectCreditCardButton: the chosen button gets a brand-colored fill with white text,
     * and the other gets a bordered background with dark blue-grey text, so calling either one
     * undoes the other.
     */
    override fun selectCashButton() {
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, cashBtn)
        cashBtn.setTextColor(Color.WHITE)
        creditCardBtn.background = blueberryBorderedButtonBg(creditCardBtn.resources, brandColor)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun selectCreditCardButton() {
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, creditCardBtn)
        creditCardBtn.setTextColor(Color.WHITE)
        cashBtn.background = blueberryBorderedButtonBg(cashBtn.resources, brandColor)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // Services may have changed the price, so the total label is refreshed after the base
        // update.
        updateTotalPriceView()
    }

    private fun updateTotalPriceView() {
        // The label is shown only when the config lists at least one currency; with a null or
        // empty list it is hidden and its old text is left unchanged.
        totalPriceTv.setVisible(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection()).also {
            if (totalPriceTv.isVisible) {
                totalPriceTv.text = presenter.getBlueberryTotalPrice()
            }
        }
    }

    /**
     * Builds the panel from the totals the base class passes in.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_blueberry
}
