/*
 * Styles the booking confirmation screen with a brand gradient and its own toolbar, on top of the
 * flow run by BaseBookingConfirmFragment. Its hooks call the base versions first, then repaint the
 * confirm, coupon and payment-method buttons from menuController.brandGradient. They also replace
 * the shown total with presenter.getSubstanceTotalPrice(). The two payment selectors mirror each
 * other, so one button is filled while the other is outlined.
 */
package com.ralvevex.app3885.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app3885.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app3885.view.coupon.SubstanceCouponView
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout
import timber.log.Timber

/**
 * Booking confirm screen, used in booking substance app
 * **/

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {

    /**
     * Toolbar from this fragment's own layout, set up together with the base toolbar in
     * onViewCreated.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super so the base view setup is done before the toolbar is styled.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandGradient = menuController.brandGradient
        // Both the confirm button and the coupon's apply button use the same gradient, so they
        // keep a single brand colour.
        confirmBtn.background = substanceButtonBg(resources, brandGradient)
        (couponView as SubstanceCouponView)
            .setApplyCouponButtonColor(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Overwrites whatever total the base fill wrote, so the presenter's substance price is
        // what the user sees.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * Fills the cash button with the gradient and white text, and outlines the card button with
     * dark text.
     */
    override fun selectCashButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonStrokeBg(creditCardBtn.resources, brandGradient)
        // The !! throws if the button has no context at the time of the call.
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!, R.color.text_dark_blue_grey))
        cashBtn.background = substanceButtonBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(Color.WHITE)
    }

    /**
     * Mirror of selectCashButton, with the roles of the two buttons swapped.
     */
    override fun selectCreditCardButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(Color.WHITE)
        cashBtn.background = substanceButtonStrokeBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // Recomputed after the base update so a change to the services also shows in the total.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * Both variants build the same substance payment panel from the total price and deposit.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    companion object {
        val TAG = SubstanceBookingConfirmFragment::class.java.simpleName

        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int):
                SubstanceBookingConfirmFragment {
            val fragment = SubstanceBookingConfirmFragment()
            val args = Bundle()
            // Uses the same argument keys as the other confirm fragments, and Android keeps
            // fragment arguments when the fragment is recreated.
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }
}
