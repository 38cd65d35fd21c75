package com.ralvevex.app3885.component.network

import com.ralvevex.app3885.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.network.api.RefreshTokenApi
import com.ralvevex.app3885.model.eventbus.UnauthorizedReceivedEvent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import timber.log.Timber

/**
 * Handles an expired access token: when a call that carried the stored token is answered 401, the
 * token is refreshed once with the stored refresh token (account/App/RefreshToken) and the call is
 * sent again. A second 401, or a failed refresh, reaches the caller as the error. A refresh the
 * server refuses (a 4xx answer) ends the session: the user is signed out and
 * UnauthorizedReceivedEvent is posted, so the menu opens the login.
 */
class TokenErrorHandler(private val refreshTokenApi: RefreshTokenApi,
                        private val accountManager: AccountManager) {

    private val refreshMutex = Mutex()

    suspend fun <T> await(deferred: Deferred<T>): T {
        try {
            return deferred.await()
        } catch (e: HttpException) {
            if (e.code() != UNAUTHORIZED || deferred !is RetryableDeferred<T>) {
                throw e
            }
            val sentAuthorization = e.response()?.raw()?.request()?.header(AUTHORIZATION_HEADER) ?: throw e
            if (!refreshToken(sentAuthorization)) {
                throw e
            }
            return deferred.retry().await()
        }
    }

    /**
     * Returns true when a token newer than the one sent is stored (refreshed here, or meanwhile by
     * another call).
     */
    private suspend fun refreshToken(sentAuthorization: String): Boolean = refreshMutex.withLock {
        val accessToken = accountManager.restoreAccessToken() ?: return false
        if (!sentAuthorization.endsWith(" $accessToken")) {
            return true
        }
        val refreshToken = accountManager.restoreRefreshToken() ?: return false
        try {
            val response = refreshTokenApi.refreshToken(RefreshTokenBody(refreshToken)).await()
            accountManager.storeToken(response.accessToken, response.refreshToken)
            true
        } catch (e: HttpException) {
            Timber.w(e, "token refresh answered ${e.code()}")
            if (e.code() < SERVER_ERROR) {
                LoggedUserSessionHelper.logOutUser(accountManager)
                EventBus.getDefault().post(UnauthorizedReceivedEvent())
            }
            false
        } catch (e: Exception) {
            Timber.w(e, "token refresh failed")
            false
        }
    }

    private companion object {
        const val UNAUTHORIZED = 401
        const val SERVER_ERROR = 500
        const val AUTHORIZATION_HEADER = "Authorization"
    }
}
