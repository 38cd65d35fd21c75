/*
 * Builds one TokenErrorHandler from the Retrofit-backed RefreshTokenApi and the AccountManager.
 * The same AccountManager also supplies tokens to the HTTP client's auth interceptor.
 */
package com.ralvevex.app3885.component.module

import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.RefreshTokenApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun providesTokenErrorHandler(api: RefreshTokenApi,
                                                       accountManager: AccountManager): TokenErrorHandler {
        return TokenErrorHandler(api, accountManager)
    }
}
