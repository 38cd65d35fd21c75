/*
 * Declares the account, authentication, settings and history endpoints as a Retrofit interface,
 * where each method turns its annotated arguments into one HTTP request and returns a Deferred
 * that the caller awaits for the parsed body. Login, registration and external login all yield an
 * AccessTokenResponseModel, while endpoints with no useful payload return the raw ResponseBody.
 * The history methods share one paging shape: a nullable id sent as a query parameter, which
 * Retrofit leaves out when it is null, so null asks for the first page.
 */
package com.ralvevex.app3885.component.network.api

import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.account.AccountSettings
import com.ralvevex.app3885.model.account.AppProfile
import com.ralvevex.app3885.model.account.ClientContactInfo
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.account.userprofilemodel.UserProfile
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.history.WishModel
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app3885.model.network.AccessTokenResponseModel
import com.ralvevex.app3885.model.network.ChangePasswordRequest
import com.ralvevex.app3885.model.network.ForgetPasswordRequest
import com.ralvevex.app3885.model.network.LoginTypeModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {

    /**
     * Form-encoded POST whose field names, grant_type included, are sent exactly as spelled here;
     * role and appId go out as decimal text.
     */
    @FormUrlEncoded
    @POST("Token")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Field("role") role: Int,
        @Field("appId") appId: Int
    ): Deferred<AccessTokenResponseModel>

    /**
     * Field names are case-sensitive on the wire, so "Password" and "AppId" here differ from the
     * lowercase names that login sends. The device identifier goes into the path and is
     * URL-encoded by Retrofit.
     */
    @FormUrlEncoded
    @POST("account/register/{uniqueDeviceIdentifier}")
    fun register(
        @Field("email") email: String,
        @Field("Password") password: String,
        @Field("AppId") appId: Int,
        @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<AccessTokenResponseModel>

    /**
     * Both the provider token and the provider name travel in the query string of a GET.
     */
    @GET("Account/ExternalLoginV2")
    fun externalLogin(
        @Query("accessToken") accessToken: String,
        @Query("provider") provider: String
    ): Deferred<AccessTokenResponseModel>

    @POST("account/App/ForgotPassword")
    fun forgetPassword(
        @Body request: ForgetPasswordRequest
    ): Deferred<ResponseBody>

    @PUT("Client/ContactInfo")
    fun changeContactInfo(
        @Body request: ClientContactInfo
    ): Deferred<ResponseBody>

    @PUT("Client/ChangePassword")
    fun changePassword(
        @Body request: ChangePasswordRequest
    ): Deferred<ResponseBody>

    /**
     * Uses the same path as appProfile below: the one response is parsed into Account here and
     * into AppProfile there, and saveAccount writes an Account back with PUT.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>


    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(
        @Body body: AccountSettings,
        @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<ResponseBody>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    /**
     * Reads per-device settings from the same path that setSettings writes to, keyed by the device
     * identifier.
     */
    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccountSettings>

    // ---------- HISTORY

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(@Query("purchaseId") purchaseId: Int?): Deferred<PaginationResponse<PurchaseModel>>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path("purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(@Query("bookingInfoId") bookingInfoId: Int?): Deferred<PaginationResponse<AppointmentModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") bookingInfoId: Int): Deferred<AppointmentModel>

    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") wishId: Int?): Deferred<PaginationResponse<WishModel>>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>

    /**
     * Each of the two optional queries is dropped on its own when null, so (null, 7) sends only
     * anotherProfileClientId=7.
     */
    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(@Query("feedId") feedId: Int?, @Query("anotherProfileClientId") anotherProfileClientId: Int?): Deferred<PaginationResponse<FeedModel>>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>
}
