/*
 * Coupon kinds; Gson reads and writes each as its quoted digit.
 */
package com.ralvevex.app3885.model.shop.coupon

import com.google.gson.annotations.SerializedName

enum class CouponType {
    @SerializedName("0") DISCOUNT,
    @SerializedName("1") FREE_SHIPPING
}
