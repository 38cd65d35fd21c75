package com.ralvevex.app3885.model.shop.coupon

import com.google.gson.annotations.SerializedName

/**
 * A verified coupon: which products or services it applies to, and either a percent or fixed
 * per-currency discounts.
 */
data class CouponModel(
        @SerializedName("type") val type: CouponType = CouponType.DISCOUNT,
        @SerializedName("applicantIds") val applicantIds: List<Int> = emptyList(),
        @SerializedName("discounts") val discounts: List<Discount> = emptyList(),
        @SerializedName("percentDiscountAmount") val percentDiscountAmount: Int? = null
)
