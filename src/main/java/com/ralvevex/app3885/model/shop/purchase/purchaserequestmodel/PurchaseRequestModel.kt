/*
 * Holds one order request that Gson serializes under the @SerializedName keys and that @Parcelize
 * lets Android components pass to each other. The payment type is stored as a raw Int, not as the
 * PurchasePaymentType enum, so any integer can be assigned. It defaults to CREDIT_CARD's code 0.
 */
package com.ralvevex.app3885.model.shop.purchase.purchaserequestmodel

import android.os.Parcelable
import com.ralvevex.app3885.model.shop.purchase.PurchaseProduct
import com.ralvevex.app3885.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is a mutable var with a default, so the no-argument constructor gives an empty
 * product list, no delivery, comment or coupon, and payment provider 0.
 */
@Parcelize
data class PurchaseRequestModel (
        @SerializedName("createAsNewClient")
        var createAsNewClient: Boolean = false,
        @SerializedName("orderProducts")
        var products: ArrayList<PurchaseProduct> = ArrayList(),
        @SerializedName("paymentType")
        var paymentType: Int = PurchasePaymentType.CREDIT_CARD.type,
        @SerializedName("delivery")
        var delivery: PurchaseDelivery? = null,
        @SerializedName("comment")
        var comment: String? = null,
        @SerializedName("couponCode")
        var couponCode: String? = null,
        @SerializedName("paymentProvider")
        var paymentProvider: Int = 0
) : Parcelable
