/*
 * Describes a product offered beside another, as Gson reads it and Android parcels it, and fits it
 * into BaseProductModel so the shared price, discount and dimension logic applies unchanged. The
 * productId field backs the abstract id, and imageName is exposed through a productPicture
 * extension like the other product types.
 */
package com.ralvevex.app3885.model.shop.productdetails.additionalproduct

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app3885.model.shop.productdetails.price.Price
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A product proposed beside another one (additional or part of a set).
 */
@Parcelize
data class AdditionalProduct(
        @SerializedName("productId") val productId: Int = 0,
        @SerializedName("productName") val productName: String = "",
        @SerializedName("imageName") val imageName: String? = null,
        @SerializedName("prices") override val prices: List<Price> = emptyList(),
        @SerializedName("discount") override val discount: Double = 0.0,
        @SerializedName("isDiscounted") override val isDiscounted: Boolean = false,
        @SerializedName("isDeleted") override val isDeleted: Boolean = false,
        @SerializedName("dimensions") override val dimensions: List<Dimension>? = null,
        @SerializedName("pickedDimension") override var pickedDimension: Dimension? = null
) : BaseProductModel() {

    /**
     * id is derived from productId, so it is kept out of the parcel; only the constructor
     * properties are written and read back.
     */
    @IgnoredOnParcel
    override val id: Int
        get() = productId
}

fun AdditionalProduct.productPicture(): String? = imageName
