/*
 * Supplies a FeedApi: get reads a Retrofit from retrofitProvider and passes it to
 * ServerApiModule.providesFeedApi$app_release. The null check turns a missing result into an
 * immediate NullPointerException rather than a null FeedApi reaching callers. The static proxy
 * does the same without a provider.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedApi$app_releaseFactory implements Factory<FeedApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call repeats the lookup and the module call. This factory holds only the module and
   * provider, never the FeedApi.
   */
  @Override
  public FeedApi get() {  
    return Preconditions.checkNotNull(
        module.providesFeedApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFeedApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFeedApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesFeedApi$app_release(Retrofit)}, rejecting a null result. */
  public static FeedApi proxyProvidesFeedApi$app_release(ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesFeedApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
