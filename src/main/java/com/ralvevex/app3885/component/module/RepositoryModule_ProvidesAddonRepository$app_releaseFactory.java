/*
 * Turns a RepositoryModule plus providers for AddonApi and TokenErrorHandler into a Dagger Factory
 * of AddonRepository. The constructor and create only store the three references. The work happens
 * in get, which resolves both providers and passes the values to the module, or in the static
 * proxy, which takes values already resolved. Nothing is cached here, so each get call reaches the
 * module again.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.AddonApi;
import com.ralvevex.app3885.component.network.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAddonRepository$app_releaseFactory implements Factory<AddonRepository> {
  private final RepositoryModule module;

  /**
   * Providers are held instead of instances, so neither dependency is resolved until get runs.
   */
  private final Provider<AddonApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAddonRepository$app_releaseFactory(RepositoryModule module,
      Provider<AddonApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AddonRepository get() {
    // Java evaluates arguments left to right, so the api provider is called before the token
    // handler provider, and a null repository then fails the check.
    return Preconditions.checkNotNull(module.providesAddonRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesAddonRepository$app_releaseFactory create(RepositoryModule module,
      Provider<AddonApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesAddonRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static AddonRepository proxyProvidesAddonRepository$app_release(RepositoryModule instance,
      AddonApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(instance.providesAddonRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
