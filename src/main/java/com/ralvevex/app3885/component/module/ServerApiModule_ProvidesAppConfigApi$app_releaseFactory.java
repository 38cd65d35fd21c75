/*
 * Supplies an AppConfigApi: get pulls a Retrofit from retrofitProvider and hands it to
 * ServerApiModule.providesAppConfigApi$app_release. The module and provider are final fields set
 * in the constructor, so one factory instance keeps delegating to the same module for its whole
 * life.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.AppConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAppConfigApi$app_releaseFactory implements Factory<AppConfigApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is stored between calls, so each get repeats the Retrofit lookup and the module call.
   * A null from the module ends in a NullPointerException instead of being returned.
   */
  @Override
  public AppConfigApi get() {  
    return Preconditions.checkNotNull(
        module.providesAppConfigApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesAppConfigApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesAppConfigApi$app_release(Retrofit)}, rejecting a null result. */
  public static AppConfigApi proxyProvidesAppConfigApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesAppConfigApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
