/*
 * Hands a ChatApi built by ServerApiModule.providesChatApi$app_release from the Retrofit that
 * retrofitProvider yields. A null result is turned into a NullPointerException, both in get and in
 * the static proxy that takes the module and Retrofit as arguments.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesChatApi$app_releaseFactory implements Factory<ChatApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesChatApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Order per call: fetch the Retrofit, run the module method, then check for null. Since nothing
   * is cached, two calls may return two distinct ChatApi objects if the module creates a new one
   * each time.
   */
  @Override
  public ChatApi get() {  
    return Preconditions.checkNotNull(
        module.providesChatApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesChatApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesChatApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesChatApi$app_release(Retrofit)}, rejecting a null result. */
  public static ChatApi proxyProvidesChatApi$app_release(ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesChatApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
