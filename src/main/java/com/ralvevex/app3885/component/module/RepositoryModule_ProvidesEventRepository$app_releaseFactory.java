/*
 * Supplies EventRepository objects to Dagger by handing an EventApi and a TokenErrorHandler to the
 * RepositoryModule. The fields hold only the module and two providers, and neither provider is
 * touched until get. get resolves both providers and calls the module on every invocation without
 * caching. The static proxy takes already resolved dependencies. Both routes reject a null
 * repository with a NullPointerException.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.EventApi;
import com.ralvevex.app3885.component.network.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesEventRepository$app_releaseFactory implements Factory<EventRepository> {
  private final RepositoryModule module;

  /**
   * Held as a Provider so resolution is deferred to each get call.
   */
  private final Provider<EventApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesEventRepository$app_releaseFactory(RepositoryModule module,
      Provider<EventApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public EventRepository get() {
    // Both providers are called anew here, api before token handler, so repeated get calls may
    // build repeated repositories unless the module returns a shared one.
    return Preconditions.checkNotNull(module.providesEventRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesEventRepository$app_releaseFactory create(RepositoryModule module,
      Provider<EventApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesEventRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static EventRepository proxyProvidesEventRepository$app_release(RepositoryModule instance,
      EventApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(instance.providesEventRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
