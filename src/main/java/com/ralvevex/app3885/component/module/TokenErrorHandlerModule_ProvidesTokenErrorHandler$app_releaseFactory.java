/*
 * Builds a TokenErrorHandler from a RefreshTokenApi and an AccountManager, each taken from its own
 * provider, through the module's providesTokenErrorHandler method. The three fields are set once
 * in the constructor and never change. get() resolves the API first and then the account manager,
 * and a null handler raises a NullPointerException with the fixed message. The static proxy
 * applies the same check to arguments the caller already holds.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.AccountManager;
import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory
    implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;

  private final Provider<RefreshTokenApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {
    // Both providers and the module method are called on every get(), so this factory adds no
    // caching; repeated calls return whatever the module builds each time.
    return Preconditions.<TokenErrorHandler>checkNotNull(
        module.providesTokenErrorHandler$app_release(
            apiProvider.get(), accountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor; none of the arguments is checked here, so a null
   * provider only shows up as an exception once get() runs.
   */
  public static TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory create(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
        module, apiProvider, accountManagerProvider);
  }

  public static TokenErrorHandler proxyProvidesTokenErrorHandler$app_release(
      TokenErrorHandlerModule instance, RefreshTokenApi api, AccountManager accountManager) {
    return Preconditions.<TokenErrorHandler>checkNotNull(
        instance.providesTokenErrorHandler$app_release(api, accountManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
