/*
 * Renders the payment choice as two tappable containers, each holding a label and a value, styled
 * with the brand gradient. newInstance stores the prices in the arguments bundle, and the base
 * class passes them to initViews. initViews writes the formatted prices, hides the deposit
 * container when the deposit is 0.0, and sends container taps to the base click handlers. The two
 * select methods give the chosen container the filled gradient background with white text, and
 * give the other a stroked background with dark text. The confirm button uses the same filled
 * gradient.
 */
package com.ralvevex.app3885.fragment.booking.confirm.paymentpanel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    companion object {
        /**
         * A deposit of 0.0 stored here later hides the whole deposit container in initViews.
         */
        fun newInstance(totalPrice: Double, deposit: Double): SubstancePaymentPanelFragment {
            val fragment = SubstancePaymentPanelFragment()
            val args = Bundle().apply {
                putDouble(EXTRA_TOTAL_PRICE, totalPrice)
                putDouble(EXTRA_DEPOSIT, deposit)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_payment_panel_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The confirm button takes the filled gradient background, the same style as the selected
        // option.
        btnConfirm.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun initViews(totalPrice: Double, deposit: Double) {
        // Only the value views get text here. The labels are recoloured in the select methods but
        // never set in this class.
        val tvTotalPrice = view!!.findViewById<TextView>(R.id.tvTotalPriceValue)
        tvTotalPrice.text = formatPrice(menuController.currency, totalPrice)

        val containerDeposit = view!!.findViewById<ConstraintLayout>(R.id.containerDeposit)
        // Hiding the container removes the deposit label, value and tap target together. For
        // example, a deposit of 0.0 leaves only the total price visible.
        containerDeposit.setVisible(deposit != 0.0)
        val tvDeposit = view!!.findViewById<TextView>(R.id.tvDepositValue)
        tvDeposit.text = formatPrice(menuController.currency, deposit)

        // Taps are handled on the whole container, so touching either the label or the value
        // changes the selection.
        view!!.findViewById<ConstraintLayout>(R.id.containerTotalPrice).setOnClickListener { onTotalPriceClicked() }
        view!!.findViewById<ConstraintLayout>(R.id.containerDeposit).setOnClickListener { onDepositClicked() }
    }

    /**
     * The full total gets the filled gradient and white text, and the deposit gets the stroked
     * gradient and dark text. selectDeposit applies the exact reverse.
     */
    override fun selectTotalPrice() {
        val brandGradient = menuController.brandGradient
        val containerDeposit = view!!.findViewById<ConstraintLayout>(R.id.containerDeposit)
        containerDeposit.background = substanceButtonStrokeBg(resources, brandGradient)
        val containerTotalPrice = view!!.findViewById<ConstraintLayout>(R.id.containerTotalPrice)
        containerTotalPrice.background = substanceButtonBg(resources, brandGradient)
        // context!! requires the fragment to be attached, which holds while its view exists.
        view!!.findViewById<TextView>(R.id.tvDepositLabel)
            .setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        view!!.findViewById<TextView>(R.id.tvDepositValue)
            .setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        view!!.findViewById<TextView>(R.id.tvTotalPriceLabel).setTextColor(Color.WHITE)
        view!!.findViewById<TextView>(R.id.tvTotalPriceValue).setTextColor(Color.WHITE)
    }

    /**
     * This mirrors selectTotalPrice with the roles swapped, so the two methods must be changed
     * together to keep the styles symmetric.
     */
    override fun selectDeposit() {
        val brandGradient = menuController.brandGradient
        val containerDeposit = view!!.findViewById<ConstraintLayout>(R.id.containerDeposit)
        containerDeposit.background = substanceButtonBg(resources, brandGradient)
        val containerTotalPrice = view!!.findViewById<ConstraintLayout>(R.id.containerTotalPrice)
        containerTotalPrice.background = substanceButtonStrokeBg(resources, brandGradient)
        view!!.findViewById<TextView>(R.id.tvDepositLabel).setTextColor(Color.WHITE)
        view!!.findViewById<TextView>(R.id.tvDepositValue).setTextColor(Color.WHITE)
        view!!.findViewById<TextView>(R.id.tvTotalPriceLabel)
            .setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        view!!.findViewById<TextView>(R.id.tvTotalPriceValue)
            .setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
    }

}
