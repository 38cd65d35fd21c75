/*
 * Hands BookingRepository objects to Dagger by passing a BookingApi and a TokenErrorHandler to the
 * RepositoryModule. The factory itself only holds references. get pulls fresh values from both
 * providers on every call and never stores the result, while the static proxy accepts the two
 * dependencies as plain arguments. Either path ends in the same non-null check, which throws a
 * NullPointerException with the shown message when the module returns null.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.BookingApi;
import com.ralvevex.app3885.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepository$app_releaseFactory implements Factory<BookingRepository> {
  private final RepositoryModule module;

  /**
   * Kept as a Provider so that the api is looked up when get runs, not when the factory is built.
   */
  private final Provider<BookingApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesBookingRepository$app_releaseFactory(RepositoryModule module,
      Provider<BookingApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public BookingRepository get() {
    // Left-to-right argument evaluation means the api is obtained before the token handler.
    return Preconditions.checkNotNull(module.providesBookingRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesBookingRepository$app_releaseFactory create(RepositoryModule module,
      Provider<BookingApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesBookingRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static BookingRepository proxyProvidesBookingRepository$app_release(RepositoryModule instance,
      BookingApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(instance.providesBookingRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
