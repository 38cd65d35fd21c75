/*
 * A coupon view on top of BaseCouponView that names its own layout through couponLayout and lets
 * callers style the apply button from a BrandGradient. After the base verify callbacks run, it
 * tints the promo code field's background stroke green on success or red on error.
 */
package com.ralvevex.app3885.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app3885.util.stylefactory.substanceButtonStrokeBg

class SubstanceCouponView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    fun setApplyCouponButtonColor(brandGradient: BrandGradient) {
        mApplyCouponButton?.background = substanceButtonStrokeBg(resources, brandGradient)
    }

    /**
     * The base handler runs first, so the green stroke is applied after anything the base class
     * does on success.
     */
    override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }

    override val couponLayout: Int get() {
        return R.layout.coupon_view_substance
    }
}
