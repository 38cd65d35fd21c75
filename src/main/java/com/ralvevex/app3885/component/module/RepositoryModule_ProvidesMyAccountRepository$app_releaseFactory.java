/*
 * Builds MyAccountRepository values for Dagger by passing a MyAccountApi and a TokenErrorHandler
 * to the module's provides method. The constructor and create store the module and two providers
 * without resolving them. get resolves both providers on every call and returns whatever the
 * module builds, keeping nothing. The static proxy takes both dependencies directly. A null from
 * the module throws a NullPointerException on either path, so consumers never see null.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.MyAccountApi;
import com.ralvevex.app3885.component.network.repository.MyAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory implements Factory<MyAccountRepository> {
  private final RepositoryModule module;

  /**
   * Held as a Provider, so the api is only requested from it when get runs.
   */
  private final Provider<MyAccountApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(RepositoryModule module,
      Provider<MyAccountApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public MyAccountRepository get() {
    // The api provider is called first and the token handler provider second, then the module's
    // result must be non-null.
    return Preconditions.checkNotNull(module.providesMyAccountRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory create(RepositoryModule module,
      Provider<MyAccountApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static MyAccountRepository proxyProvidesMyAccountRepository$app_release(RepositoryModule instance,
      MyAccountApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(instance.providesMyAccountRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
