/*
 * Request form of one cart line, built by PurchaseRequestBuilder from a ProductModel: dimensionId
 * is null when no dimension was picked, and each component keeps its free and paid pick counts as
 * separate fields.
 */
package com.ralvevex.app3885.model.shop.purchase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One ordered cart line: the product, its picked dimension, how many, and the picked components.
 */
@Parcelize
data class PurchaseProduct(
        @SerializedName("productId") val productId: Int,
        @SerializedName("dimensionId") val dimensionId: Int?,
        @SerializedName("quantity") val quantity: Int,
        @SerializedName("components") val components: List<PurchaseComponent>
) : Parcelable {
    @Parcelize
    data class PurchaseComponent(
            @SerializedName("productId") val productId: Int,
            @SerializedName("freeCount") val freeCount: Int,
            @SerializedName("notFreeCount") val notFreeCount: Int
    ) : Parcelable
}
