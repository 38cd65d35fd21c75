/*
 * Declares the shop endpoints for categories, products, coupons, purchases and the wishlist, each
 * returning a Deferred that the caller awaits. Calls whose reply carries nothing needed return the
 * raw ResponseBody.
 */
package com.ralvevex.app3885.component.network.api

import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.shop.ProductIdModel
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.model.shop.coupon.CouponModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.purchase.PurchaseResponse
import com.ralvevex.app3885.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {

    @GET("CategoryProduct/app/{parentId}")
    fun getShopCategories(
        @Path("parentId") parentId: String
    ): Deferred<List<ShopCategoryModel>>

    @GET("v2/Product/App/{id}")
    fun getProductInfo(
        @Path("id") productId: Int
    ): Deferred<ProductModel>

    /**
     * Pages by cursor: lastItemId is sent under the query name "id", and either parameter is
     * omitted when null, so (5, null) requests the first page of category 5.
     */
    @GET("v2/Product/App/ByCategory")
    fun getShopCategoryProducts(
        @Query("categoryId") categoryId: Int?,
        @Query("id") lastItemId: Int?
    ): Deferred<PaginationResponse<ProductModel>>

    /**
     * The coupon code goes in the query string, while the product ids are serialized as the
     * request body.
     */
    @POST("Coupon/shop")
    fun getCouponDiscount(
        @Query("couponCode") couponCode: String,
        @Body productIds: List<Int>
    ): Deferred<CouponModel>

    @POST("v2/Purchase/Create")
    fun makePurchase(
        @Body model: PurchaseRequestModel
    ): Deferred<PurchaseResponse>

    /**
     * The purchase id is a query parameter here, whereas wishlist deletion puts the id in the
     * path.
     */
    @DELETE("Purchase")
    fun deletePurchase(
        @Query("purchaseId") purchaseId: Int
    ): Deferred<ResponseBody>

    @POST("Wish")
    fun addProductToWishlist(
        @Body model: ProductIdModel
    ): Deferred<ResponseBody>

    @DELETE("Wish/{id}")
    fun deleteProductFromWishlist(@Path("id") productId: Int): Deferred<ResponseBody>
}
