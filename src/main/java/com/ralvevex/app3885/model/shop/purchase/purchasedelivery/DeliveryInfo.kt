/*
 * Contact details carried by PurchaseDelivery; every field is a non-null String with no default,
 * so a caller must supply all four.
 */
package com.ralvevex.app3885.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeliveryInfo(
        @SerializedName("firstName") val firstName: String,
        @SerializedName("lastName") val lastName: String,
        @SerializedName("phone") val phone: String,
        @SerializedName("email") val email: String
) : Parcelable
