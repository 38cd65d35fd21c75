/*
 * Exposes the shop endpoints of ShopApi (purchases, wishlist, categories, products and coupons) as
 * callback-style calls. Each method calls the matching ShopApi method and hands what it returns to
 * runWithoutResultAsync when success carries no value, or to runAsync when success receives a
 * parsed model. The caller's coroutine context, success and failure callbacks go along, together
 * with the shared TokenErrorHandler as the token-failure handler. The repository keeps no state
 * besides its two injected collaborators, so its methods can be called in any order.
 */
package com.ralvevex.app3885.component.network.repository

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.ShopApi
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.shop.ProductIdModel
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.model.shop.coupon.CouponModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.purchase.PurchaseResponse
import com.ralvevex.app3885.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * Both collaborators are shared by every method, and tokenErrorHandler is passed unchanged as the
 * token-failure handler in each call.
 */
class ShopRepository(
    private val shopApi: ShopApi,
    private val tokenErrorHandler: TokenErrorHandler
) {
    fun deletePurchase(
        purchaseId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        // shopApi.deletePurchase is evaluated here, on the calling thread, before
        // runWithoutResultAsync is entered; Kotlin has no lazy arguments, and the same holds for
        // every method below.
        runWithoutResultAsync(shopApi.deletePurchase(purchaseId),
                coroutineContext = coroutineContext,
                onSuccess = onSuccess,
                onFailed = onFailed,
                onTokenFailed = tokenErrorHandler
            )
    }

    fun deleteProductFromWishlist(
        productId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runWithoutResultAsync(shopApi.deleteProductFromWishlist(productId),
                coroutineContext = coroutineContext,
                onSuccess = onSuccess,
                onFailed = onFailed,
                onTokenFailed = tokenErrorHandler
            )
    }

    fun addProductToWishlist(
        model: ProductIdModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        // Adding takes the id wrapped in ProductIdModel, while deleteProductFromWishlist above
        // takes a bare Int.
        runWithoutResultAsync(shopApi.addProductToWishlist(model),
                coroutineContext = coroutineContext,
                onSuccess = onSuccess,
                onFailed = onFailed,
                onTokenFailed = tokenErrorHandler
            )
    }

    fun getShopCategories(
        parentId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (List<ShopCategoryModel>) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        // A null parentId is sent as an empty string, and any other value as its decimal text, so
        // parentId 12 becomes "12".
        runAsync(shopApi.getShopCategories(parentId?.toString() ?: ""),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategoryProducts(
        categoryId: Int,
        lastItemId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<ProductModel>) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        // Unlike parentId above, lastItemId keeps its Int? type and is passed as is, null
        // included; the page comes back wrapped in PaginationResponse.
        runAsync(shopApi.getShopCategoryProducts(categoryId, lastItemId),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getProductInfo(
        productId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (ProductModel) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runAsync(shopApi.getProductInfo(productId),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getCouponDiscount(
        couponCode: String,
        productIds: List<Int>,
        coroutineContext: CoroutineContext,
        onSuccess: (CouponModel) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        // The coupon code and the whole product id list go out in one request, and the result
        // arrives as a single CouponModel.
        runAsync(shopApi.getCouponDiscount(couponCode, productIds),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun makePurchase(
        requestModel: PurchaseRequestModel,
        coroutineContext: CoroutineContext,
        onSuccess: (PurchaseResponse) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runAsync(shopApi.makePurchase(requestModel),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
