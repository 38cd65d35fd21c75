/*
 * Renders the payment choice as two buttons and swaps their fill when the selection changes.
 * newInstance stores the prices in the arguments bundle, and the base class reads them back and
 * passes them to initViews. initViews labels each button with a localized prefix and the formatted
 * price, then sends taps to the base click handlers. The two select methods give the chosen button
 * the brand colour with white text, and give the other a bordered background with dark text.
 */
package com.ralvevex.app3885.fragment.booking.confirm.paymentpanel

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.colorizeButtons
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.stylefactory.blueberryBorderedButtonBg

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    companion object {
        /**
         * A deposit of 0.0 stored here later hides the deposit button in initViews.
         */
        fun newInstance(totalPrice: Double, deposit: Double): BlueberryPaymentPanelFragment {
            val fragment = BlueberryPaymentPanelFragment()
            val args = Bundle().apply {
                putDouble(EXTRA_TOTAL_PRICE, totalPrice)
                putDouble(EXTRA_DEPOSIT, deposit)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_payment_panel_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so the confirm button is coloured only once the base class has
        // finished setting it up.
        colorizeButtons(menuController.brandColor, btnConfirm)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(totalPrice: Double, deposit: Double) {
        // view is non-null here because the base class calls initViews from onViewCreated.
        val btnTotalPrice = view!!.findViewById<Button>(R.id.btnTotalPrice)
        btnTotalPrice.text = "${getString(R.string.BOOKING_TOTAL_PRICE)} ${formatPrice(menuController.currency, totalPrice)}"
        btnTotalPrice.setOnClickListener { onTotalPriceClicked() }

        val btnDeposit = view!!.findViewById<Button>(R.id.btnDeposit)
        // Only a deposit of exactly 0.0 hides the button. A deposit of 15.5, for example, keeps it
        // visible, labelled with the deposit prefix and the formatted 15.5.
        btnDeposit.setVisible(deposit != 0.0)
        btnDeposit.text = "${getString(R.string.BOOKING_DEPOSIT)} ${formatPrice(menuController.currency, deposit)}"
        btnDeposit.setOnClickListener { onDepositClicked() }
    }

    override fun selectTotalPrice() {
        val brandColor = menuController.brandColor
        val btnTotalPrice = view!!.findViewById<Button>(R.id.btnTotalPrice)
        // The chosen option is filled with the brand colour, and the unselected option below gets
        // the bordered style.
        colorizeButtons(brandColor, btnTotalPrice)
        btnTotalPrice.setTextColor(Color.WHITE)
        val btnDeposit = view!!.findViewById<Button>(R.id.btnDeposit)
        // The bordered background is drawn from the brand colour, so both buttons stay in the same
        // hue with different emphasis.
        btnDeposit.background = blueberryBorderedButtonBg(btnDeposit.resources, brandColor)
        btnDeposit.setTextColor(ContextCompat.getColor(btnDeposit.context!!, R.color.text_dark_blue_grey))
    }

    override fun selectDeposit() {
        val brandColor = menuController.brandColor
        val btnDeposit = view!!.findViewById<Button>(R.id.btnDeposit)
        colorizeButtons(brandColor, btnDeposit)
        btnDeposit.setTextColor(Color.WHITE)
        val btnTotalPrice = view!!.findViewById<Button>(R.id.btnTotalPrice)
        btnTotalPrice.background = blueberryBorderedButtonBg(btnTotalPrice.resources, brandColor)
        btnTotalPrice.setTextColor(ContextCompat.getColor(btnTotalPrice.context!!, R.color.text_dark_blue_grey))
    }

}
