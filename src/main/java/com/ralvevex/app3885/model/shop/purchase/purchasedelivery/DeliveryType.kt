/*
 * Delivery choice; Gson maps each to its quoted number, with NOT_SELECTED as "-1".
 */
package com.ralvevex.app3885.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

enum class DeliveryType {
    @SerializedName("-1") NOT_SELECTED,
    @SerializedName("0") PICK_FROM_STORE,
    @SerializedName("1") DELIVERY
}
