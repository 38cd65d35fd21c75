/*
 * Turns a Retrofit instance into an AddonApi by calling
 * ServerApiModule.providesAddonApi$app_release with the Retrofit taken from retrofitProvider. Use
 * create to get an instance and then call get, or call the static proxy when a Retrofit and a
 * module are already at hand. Both paths reject a null result.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAddonApi$app_releaseFactory implements Factory<AddonApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAddonApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit is fetched and the module method called on every call. If the module returns
   * null, checkNotNull throws a NullPointerException with the message below.
   */
  @Override
  public AddonApi get() {  
    return Preconditions.checkNotNull(
        module.providesAddonApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesAddonApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesAddonApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesAddonApi$app_release(Retrofit)}, rejecting a null result. */
  public static AddonApi proxyProvidesAddonApi$app_release(ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesAddonApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
