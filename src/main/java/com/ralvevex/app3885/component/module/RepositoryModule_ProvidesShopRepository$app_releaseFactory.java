/*
 * Produces ShopRepository objects for Dagger from a ShopApi and a TokenErrorHandler through the
 * RepositoryModule. The factory stores only the module and two providers. get resolves both
 * providers on every call and passes them to the module without caching. The static proxy takes
 * the two values directly. Both paths throw a NullPointerException with the shown message if the
 * module returns null.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.ShopApi;
import com.ralvevex.app3885.component.network.repository.ShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesShopRepository$app_releaseFactory implements Factory<ShopRepository> {
  private final RepositoryModule module;

  /**
   * Deferring through a Provider means no api is obtained until a repository is requested.
   */
  private final Provider<ShopApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesShopRepository$app_releaseFactory(RepositoryModule module,
      Provider<ShopApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ShopRepository get() {
    // Evaluation order is api then token handler, and each get call repeats both lookups and the
    // module call.
    return Preconditions.checkNotNull(module.providesShopRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesShopRepository$app_releaseFactory create(RepositoryModule module,
      Provider<ShopApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesShopRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static ShopRepository proxyProvidesShopRepository$app_release(RepositoryModule instance,
      ShopApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(instance.providesShopRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
