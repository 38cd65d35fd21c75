/*
 * Produces a FeedbackApi by passing the Retrofit from retrofitProvider to
 * ServerApiModule.providesFeedbackApi$app_release. The module and provider are fixed at
 * construction through the constructor or create. The static proxy lets a caller supply both the
 * module and the Retrofit, with the same null rejection.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedbackApi$app_releaseFactory implements Factory<FeedbackApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The provider is consulted on every call, so whichever Retrofit it returns at that moment is
   * the one the FeedbackApi is built from. A null result from the module throws a
   * NullPointerException.
   */
  @Override
  public FeedbackApi get() {  
    return Preconditions.checkNotNull(
        module.providesFeedbackApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFeedbackApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesFeedbackApi$app_release(Retrofit)}, rejecting a null result. */
  public static FeedbackApi proxyProvidesFeedbackApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesFeedbackApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
