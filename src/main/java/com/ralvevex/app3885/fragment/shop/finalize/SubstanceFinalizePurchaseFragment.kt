/*
 * Styles the shared finalize-purchase screen with the brand gradient taken from menuController. It
 * picks the layout and colors the log-in, confirm and coupon buttons and the checkboxes.
 * Selectable buttons switch between two looks: a filled gradient with white text, or a gradient
 * stroke with black text. The progress hooks flip the confirm area's ViewFlipper forward when a
 * purchase starts and back on error or success, so each start must be matched by exactly one of
 * those calls.
 */
package com.ralvevex.app3885.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app3885.util.stylefactory.rectangleCheckbox
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app3885.view.coupon.SubstanceCouponView
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * The value is read from menuController on first access and then cached, so a later change to
     * the controller's gradient does not restyle this fragment.
     */
    private val brandGradientColor by lazy { menuController.brandGradient }

    override val termsAndPrivacyTextColor by lazy { brandColor }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        button.background = substanceButtonBg(button.resources, brandGradientColor)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = substanceButtonStrokeBg(button.resources, brandGradientColor)
        button.setTextColor(Color.BLACK)
    }

    override fun initButtonsBackground() {
        logInBtn.background = substanceButtonStrokeBg(resources, brandGradientColor)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradientColor)
        // context!! throws when the fragment is detached, so this must run while it is attached.
        agreeWithTermsCb.buttonDrawable = context!!.rectangleCheckbox(brandColor)
        createAccountCb.buttonDrawable = context!!.rectangleCheckbox(brandColor)
        confirmPurchaseBtn.background = substanceButtonBg(resources, brandGradientColor)
    }

    override fun setProgressStart() {
        // This moves the flipper forward one child, and error and success each move it back one.
        // An unmatched call leaves the wrong child showing, because ViewFlipper wraps around at
        // either end.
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
        initSubstanceToolbar(menuController, view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar), toolbar)
    }

    override fun getLayoutId(): Int = R.layout.fragment_finalize_purchase_substance

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): SubstanceFinalizePurchaseFragment {
            val fragment = SubstanceFinalizePurchaseFragment()
            fragment.arguments = fragment.getArgumentsBundle(cart)
            return fragment
        }
    }
}
