/*
 * Wraps account-related calls on MyAccountApi in a callback style. Each method builds the Api call
 * from its arguments. It then hands that call, the caller's CoroutineContext, the success and
 * failure callbacks and the shared TokenErrorHandler to runAsync, or to runWithoutResultAsync when
 * the success callback takes no value. The class keeps no mutable state beyond its two injected
 * collaborators, so it enforces no order between methods. Every failure callback has the same
 * (statusCode, statusMessage) shape, and only getLoginTypes returns the Job it starts.
 */
package com.ralvevex.app3885.component.network.repository

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.MyAccountApi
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
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * Both collaborators come in through the constructor. The same tokenErrorHandler instance is
 * passed to every call, so any token handling it does applies equally to all account requests made
 * here.
 */
class MyAccountRepository(
        private val myAccountApi: MyAccountApi,
        private val tokenErrorHandler: TokenErrorHandler){

    /**
     * These fixed values are sent with each password login, so callers of login never supply them.
     */
    companion object {
        private const val CLIENT_ROLE = 1
        private const val GRANT_TYPE = "password"
    }

    /**
     * The Api call takes email, password, appId and uniqueDeviceIdentifier in that order, which
     * differs from this method's parameter order, where appId comes first. Keep the mapping in the
     * line below in step if either signature changes.
     */
    fun register(
            appId: Int,
            email: String,
            password: String,
            uniqueDeviceIdentifier: String,
            coroutineContext: CoroutineContext,
            onSuccess: (response: AccessTokenResponseModel) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        // The myAccountApi.register expression is evaluated as an argument before runAsync is
        // entered, so that Api method is invoked on the caller's thread when register is called.
        runAsync(myAccountApi.register(email, password, appId, uniqueDeviceIdentifier),
                coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Forwards the provider token and provider name unchanged. The result has the same
     * AccessTokenResponseModel type as login and register, so callers can treat all three paths
     * alike on success.
     */
    fun externalLogin(accessToken: String, loginProvider: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (response: AccessTokenResponseModel) -> Unit,
                      onFailed: (statusCode: Int, statusMessage: String) -> Unit) {
        runAsync(myAccountApi.externalLogin(accessToken, loginProvider), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Only the user name, password and app id vary per call. The grant type and role always come
     * from the companion constants.
     */
    fun login(
            appId: Int,
            userName: String,
            password: String,
            coroutineContext: CoroutineContext,
            onSuccess: (response: AccessTokenResponseModel) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        // The argument order is userName, password, GRANT_TYPE, CLIENT_ROLE, appId, and it must
        // match the Api method's parameter order. Both constants are positional, so swapping them
        // here would not be caught if the Api types allowed it.
        runAsync(myAccountApi.login(userName, password, GRANT_TYPE, CLIENT_ROLE, appId),
                coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Wraps email and appId into a ForgetPasswordRequest body. The success callback receives
     * nothing, because runWithoutResultAsync is used.
     */
    fun forgotPassword(
            appId: Int,
            email: String,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runWithoutResultAsync(myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId)),
                coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * This is the only method here that returns the Job from runAsync, which lets the caller
     * cancel or await this request. The others discard it.
     */
    fun getLoginTypes(
            coroutineContext: CoroutineContext,
            onSuccess: (response: List<LoginTypeModel>) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ): Job {
        return runAsync(myAccountApi.getLoginTypes(),
                coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The device id is forwarded as given. The same id is expected by setSettings, so a reader and
     * writer of settings should pass matching values.
     */
    fun getSettings(deviceId: String,
                     coroutineContext: CoroutineContext,
                     onSuccess: (response: AccountSettings) -> Unit,
                     onFailed: (statusCode: Int, statusMessage: String) -> Unit){
        runAsync(myAccountApi.getSettings(deviceId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The whole AccountSettings object is sent along with the device id. Success is signalled
     * without a returned body.
     */
    fun setSettings(body: AccountSettings,
                    deviceId: String,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (statusCode: Int, statusMessage: String) -> Unit){
        runWithoutResultAsync(myAccountApi.setSettings(body, deviceId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Fetches the current account. No id is passed, so which account is returned depends entirely
     * on the Api and the credentials it uses.
     */
    fun getAccount(
            coroutineContext: CoroutineContext,
            onSuccess: (response: Account) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.account(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike the other write methods, this one uses runAsync, so onSuccess receives the Account
     * returned by the Api rather than just a completion signal.
     */
    fun saveAccount(
            account: Account,
            coroutineContext: CoroutineContext,
            onSuccess: (response: Account) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.saveAccount(account), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changePassword(
            currentPassword: String,
            newPassword: String,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        // Both passwords are packed into one request body before the call. No comparison or
        // validation of them is done here.
        val request = ChangePasswordRequest(currentPassword, newPassword)
        runWithoutResultAsync(myAccountApi.changePassword(request), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changeContactInfo(
            request: ClientContactInfo,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        // The ClientContactInfo is sent as the request body exactly as received from the caller.
        runWithoutResultAsync(myAccountApi.changeContactInfo(request), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getWishProducts(
            coroutineContext: CoroutineContext,
            onSuccess: (wish: List<ProductModel>) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.wishProducts(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppProfile(
            coroutineContext: CoroutineContext,
            onSuccess: (profile: AppProfile) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.appProfile(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getUserProfile(
            userId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (profile: UserProfile) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.getUserProfile(userId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Both ids are nullable and are forwarded to the Api unchanged, including null. The result
     * arrives as a PaginationResponse of FeedModel.
     */
    fun getMyFeedPaginationInfo(
            feedId: Int?,
            anotherProfileClientId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (paginationResponse: PaginationResponse<FeedModel>) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The nullable purchaseId is passed straight through. getMyPurchaseProduct, by contrast,
     * requires a non-null id for a single purchase.
     */
    fun getMyPurchaseProductsPaginationInfo(
            purchaseId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (paginationResponse: PaginationResponse<PurchaseModel>) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProduct(
            purchaseId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (purchaseModel: PurchaseModel) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.getMyPurchaseProduct(purchaseId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The nullable bookingInfoId is forwarded as is. The single-item counterpart
     * getMyAppointmentInfo requires a non-null id.
     */
    fun getMyAppointmentPaginationInfo(
            bookingInfoId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (paginationResponse: PaginationResponse<AppointmentModel>) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentInfo(
            bookingInfoId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (appointmentModel: AppointmentModel) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.getMyAppointmentInfo(bookingInfoId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Follows the same pattern as the other paged lookups: the nullable wishId is passed through
     * unchanged, and the page arrives as a PaginationResponse of WishModel.
     */
    fun getMyWishListPaginationInfo(
            wishId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (paginationResponse: PaginationResponse<WishModel>) -> Unit,
            onFailed: (statusCode: Int, statusMessage: String) -> Unit
    ) {
        runAsync(myAccountApi.getMyWishListPaginationInfo(wishId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
