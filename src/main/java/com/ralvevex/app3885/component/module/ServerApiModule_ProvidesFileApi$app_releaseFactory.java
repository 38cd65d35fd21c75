/*
 * Returns a FileApi made by ServerApiModule.providesFileApi$app_release from the Retrofit in
 * retrofitProvider. A null from the module is not passed on but raised as a NullPointerException,
 * in get as well as in the static proxy, which bypasses the provider.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFileApi$app_releaseFactory implements Factory<FileApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFileApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Retrofit first, then the module call, then the null check, with no caching between calls. A
   * provider failure stops the call before the module is reached.
   */
  @Override
  public FileApi get() {  
    return Preconditions.checkNotNull(
        module.providesFileApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFileApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFileApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesFileApi$app_release(Retrofit)}, rejecting a null result. */
  public static FileApi proxyProvidesFileApi$app_release(ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesFileApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
