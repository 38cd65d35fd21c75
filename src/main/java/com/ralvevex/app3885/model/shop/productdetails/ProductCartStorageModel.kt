package com.ralvevex.app3885.model.shop.productdetails

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel

/**
 * The cart as it is stored between runs.
 */
class ProductCartStorageModel {
    @SerializedName("productModels")
    var productModels: List<ProductModel> = ArrayList()
}
