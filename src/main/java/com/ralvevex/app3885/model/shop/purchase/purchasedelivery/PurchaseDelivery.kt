package com.ralvevex.app3885.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.account.AccountAddress
import kotlinx.android.parcel.Parcelize

/**
 * How the order reaches the customer: picked up, or delivered by a shipment provider to an address.
 */
@Parcelize
class PurchaseDelivery(
        @SerializedName("deliveryType") var deliveryType: DeliveryType = DeliveryType.PICK_FROM_STORE,
        @SerializedName("shipmentProviderId") var shipmentProviderId: Int? = null,
        @SerializedName("address") var address: AccountAddress? = null,
        @SerializedName("deliveryInfo") var deliveryInfo: DeliveryInfo? = null
) : Parcelable
