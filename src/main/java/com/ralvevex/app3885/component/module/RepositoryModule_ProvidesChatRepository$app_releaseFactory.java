/*
 * Builds ChatRepository values for Dagger from a ChatApi and a TokenErrorHandler via the module's
 * provides method. create and the constructor store the module and two providers without calling
 * them. get resolves both providers on each call, asks the module for a repository and keeps
 * nothing. The static proxy does the same from dependencies already in hand, and a null result
 * throws a NullPointerException on either path.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.ChatApi;
import com.ralvevex.app3885.component.network.repository.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesChatRepository$app_releaseFactory implements Factory<ChatRepository> {
  private final RepositoryModule module;

  /**
   * Only dereferenced inside get, so building the factory does not build the api.
   */
  private final Provider<ChatApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesChatRepository$app_releaseFactory(RepositoryModule module,
      Provider<ChatApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ChatRepository get() {
    // The api comes first and the token handler second in evaluation order, then the module result
    // is checked for null.
    return Preconditions.checkNotNull(module.providesChatRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesChatRepository$app_releaseFactory create(RepositoryModule module,
      Provider<ChatApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesChatRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static ChatRepository proxyProvidesChatRepository$app_release(RepositoryModule instance,
      ChatApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(instance.providesChatRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
