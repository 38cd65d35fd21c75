/*
 * Provides the blueberry coupon layout to the base view and lets the caller set the apply button's
 * bordered background color. On a verification result it runs the base behavior first, which sets
 * the icon and the flag, then tints the promo field's stroke green or red.
 */
package com.ralvevex.app3885.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app3885.util.stylefactory.blueberryBorderedButtonBg

class BlueberryCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCouponView(context, attrs, defStyleAttr) {

    /**
     * A getter and not a stored field, because the base init reads it before this class's fields
     * are set.
     */
    override val couponLayout: Int
        get() = R.layout.coupon_view_blueberry

    fun setApplyCouponButtonColor(color: Int) {
        // Replaces the button background with a bordered drawable built from the given color.
        mApplyCouponButton?.background = blueberryBorderedButtonBg(resources, color)
    }

    public override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    public override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }
}
