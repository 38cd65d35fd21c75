/*
 * Produces FeedbackRepository objects for Dagger by passing a FeedbackApi and a TokenErrorHandler
 * into the RepositoryModule's provides method. Building the factory only records the module and
 * two providers. Each get call resolves both providers, calls the module and returns the result
 * without storing it. The static proxy runs the same module call with dependencies given directly.
 * Both throw a NullPointerException carrying the shown message if the module returns null.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.FeedbackApi;
import com.ralvevex.app3885.component.network.repository.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory implements Factory<FeedbackRepository> {
  private final RepositoryModule module;

  /**
   * A Provider rather than an instance, so the api is fetched on each get call and not before.
   */
  private final Provider<FeedbackApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(RepositoryModule module,
      Provider<FeedbackApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FeedbackRepository get() {
    // Evaluation order is api first, then token handler, then the null check on what the module
    // returns.
    return Preconditions.checkNotNull(module.providesFeedbackRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FeedbackApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static FeedbackRepository proxyProvidesFeedbackRepository$app_release(RepositoryModule instance,
      FeedbackApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(instance.providesFeedbackRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
