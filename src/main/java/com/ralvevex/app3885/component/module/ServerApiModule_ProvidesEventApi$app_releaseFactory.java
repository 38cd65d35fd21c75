/*
 * Yields an EventApi by feeding the Retrofit from retrofitProvider into
 * ServerApiModule.providesEventApi$app_release. The instance route is create followed by get. The
 * static proxy route takes the module and Retrofit explicitly. Both reject null.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.EventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesEventApi$app_releaseFactory implements Factory<EventApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesEventApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit lookup happens inside this call, so a provider that throws propagates its
   * exception here before the module method runs. A null EventApi raises a NullPointerException
   * with the message below.
   */
  @Override
  public EventApi get() {  
    return Preconditions.checkNotNull(
        module.providesEventApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesEventApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesEventApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesEventApi$app_release(Retrofit)}, rejecting a null result. */
  public static EventApi proxyProvidesEventApi$app_release(ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesEventApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
