/*
 * Supplies a ShopApi by handing a Retrofit instance to the module's providesShopApi method. Both
 * get() and the static proxy wrap that call in the same null check, so a null from the module
 * throws a NullPointerException with the fixed message instead of being returned. create() is just
 * the constructor in static form.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.ShopApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesShopApi$app_releaseFactory
    implements Factory<ShopApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesShopApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopApi get() {
    // The Retrofit provider is asked again on every get(), and the module method runs each time,
    // so this factory keeps no instance of its own.
    return Preconditions.<ShopApi>checkNotNull(
        module.providesShopApi$app_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesShopApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesShopApi$app_releaseFactory(module, retrofitProvider);
  }

  public static ShopApi proxyProvidesShopApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.<ShopApi>checkNotNull(
        instance.providesShopApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
