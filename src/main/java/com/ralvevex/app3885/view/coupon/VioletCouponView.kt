/*
 * A coupon view that changes nothing in BaseCouponView except pointing couponLayout at its own
 * violet layout resource.
 */
package com.ralvevex.app3885.view.coupon

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R

class VioletCouponView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override val couponLayout: Int get() {
        return R.layout.coupon_view_violet
    }
}
