/*
 * Styles the shared finalize-purchase screen with a fixed violet-green and grey palette from app
 * resources, while the log-in and confirm buttons still take brandColor. It also adds a line
 * divider to the payment-type list and sets up the essential-style toolbar and status bar. Select
 * and unselect pass mirrored color triples to colorizeButtonComponentsBg, so one button style
 * flips between the two states. The confirm area's ViewFlipper moves forward when a purchase
 * starts and back on error or success.
 */
package com.ralvevex.app3885.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app3885.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app3885.util.stylefactory.rectangleCheckbox

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * These colors are resolved from resources on first use, so that first access must happen
     * while the fragment is attached. termsAndPrivacyTextColor reads the same violet_green
     * resource separately.
     */
    private val selectedColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.battleship_grey_text) }

    override val termsAndPrivacyTextColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        button.colorizeButtonComponentsBg(selectedColor, selectedColor, Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        // This mirrors selectButton: white takes the first slot that held the green, and grey
        // fills the other two.
        button.colorizeButtonComponentsBg(Color.WHITE, unselectedColor, unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        confirmPurchaseBtn.colorizeBackgroundShape(brandColor)
        agreeWithTermsCb.buttonDrawable = context!!.rectangleCheckbox(selectedColor)
        createAccountCb.buttonDrawable = context!!.rectangleCheckbox(selectedColor)
    }

    override fun setProgressStart() {
        // Each start must be matched by exactly one error or success call, since those calls step
        // back and ViewFlipper wraps around at its ends.
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showNext()
    }

    override fun setProgressError() {
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view!!.findViewById<View>(R.id.statusBar))
    }

    override fun initPaymentProviderRecycler() {
        // The divider is added after the base setup, and each addItemDecoration call stacks
        // another decoration, so running this more than once per view draws extra dividers.
        super.initPaymentProviderRecycler()
        val drawable = ContextCompat.getDrawable(this.context!!, R.drawable.recycler_payment_methods_divider_violet)
        rvPaymentTypes.addItemDecoration(LineDividerItemDecorator(drawable))
    }

    override fun getLayoutId(): Int = R.layout.fragment_finalize_purchase_violet

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
            val fragment = VioletFinalizePurchaseFragment()
            // The cart is copied into a new ArrayList before it goes to getArgumentsBundle,
            // whereas the Substance variant passes the list as given.
            fragment.arguments = fragment.getArgumentsBundle(ArrayList(cart))
            return fragment
        }
    }
}
