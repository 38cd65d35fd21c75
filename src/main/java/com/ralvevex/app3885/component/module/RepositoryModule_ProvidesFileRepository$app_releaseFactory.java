/*
 * Hands FileRepository values to Dagger, built by the module from a FileApi and a
 * TokenErrorHandler. The constructor and create keep only references. get asks both providers for
 * values on every call and forwards them to the module, caching nothing. The static proxy takes
 * both dependencies ready-made. Either route throws a NullPointerException when the module returns
 * null, so no null reaches a consumer.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.FileApi;
import com.ralvevex.app3885.component.network.repository.FileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFileRepository$app_releaseFactory implements Factory<FileRepository> {
  private final RepositoryModule module;

  /**
   * Only called inside get, so constructing the factory has no effect on the api.
   */
  private final Provider<FileApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFileRepository$app_releaseFactory(RepositoryModule module,
      Provider<FileApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FileRepository get() {
    // The api is resolved before the token handler because of left-to-right argument evaluation.
    return Preconditions.checkNotNull(module.providesFileRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFileRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FileApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFileRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static FileRepository proxyProvidesFileRepository$app_release(RepositoryModule instance,
      FileApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(instance.providesFileRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
