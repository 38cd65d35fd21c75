/*
 * Provides a BookingApi by passing the Retrofit from retrofitProvider to
 * ServerApiModule.providesBookingApi$app_release, returning the result only when it is non-null.
 * The same null check guards the static proxy, which skips the provider and takes the Retrofit
 * directly.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.BookingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesBookingApi$app_releaseFactory implements Factory<BookingApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesBookingApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The provider is asked for a Retrofit on every call, and the module builds a BookingApi from it
   * each time. This class keeps no copy of either.
   */
  @Override
  public BookingApi get() {  
    return Preconditions.checkNotNull(
        module.providesBookingApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create adds nothing beyond the constructor, and the provider stays untouched until get.
   */
  public static ServerApiModule_ProvidesBookingApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesBookingApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesBookingApi$app_release(Retrofit)}, rejecting a null result. */
  public static BookingApi proxyProvidesBookingApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesBookingApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
