/*
 * Themes the shared finalize-purchase screen by overriding hooks of BaseFinalizePurchaseFragment.
 * It marks the contact fields as mandatory, switches option buttons between a filled and a
 * bordered look, and tints the login, coupon, checkbox and confirm controls with the brand color.
 * It also moves the confirm button through start, error and success progress states. The progress
 * methods look up the button by id on each call, so they throw if the fragment has no view.
 */
package com.ralvevex.app3885.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.util.colorizeButtons
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.showTextViewsAsMandatoryRed
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app3885.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app3885.util.stylefactory.roundCheckbox
import com.ralvevex.app3885.view.coupon.BlueberryCouponView
import com.ralvevex.app3885.view.cpb.CircularProgressButton

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Lazy because a context exists only once the fragment is attached; context!! throws if it is
     * first read while detached, and the color is cached after that.
     */
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.blueberry_black) }
    override val termsAndPrivacyTextColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryRed(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        // Selected look is a brand-colored fill with white text; unSelectButton below restores the
        // bordered look, so the two must be kept visually paired.
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        // Builds a new bordered drawable in the brand color on every call, with black text from
        // unselectedColor.
        button.background = button.resources.blueberryBorderedButtonBg(brandColor)
        button.setTextColor(unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
        agreeWithTermsCb.setButtonDrawable(context!!.roundCheckbox(menuController.brandColor))
        createAccountCb.setButtonDrawable(context!!.roundCheckbox(menuController.brandColor))
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }
    }

    override fun setProgressStart() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton)
                .setProgressStart()
    }

    override fun setProgressError() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton)
                .setProgressError()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton)
                .setProgressSuccess()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // view!! is non-null here because onViewCreated runs after the root view has been created.
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_finalize_purchase_blueberry
    }

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): BlueberryFinalizePurchaseFragment {
            return BlueberryFinalizePurchaseFragment().apply {
                arguments = getArgumentsBundle(cart)
            }
        }
    }
}
