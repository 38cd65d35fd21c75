/*
 * Supplies a MyAccountApi by handing the Retrofit from retrofitProvider to
 * ServerApiModule.providesMyAccountApi$app_release. A null result is refused with a
 * NullPointerException. Both fields are final, so the module and provider chosen in the
 * constructor or create are the only ones this instance uses.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.MyAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesMyAccountApi$app_releaseFactory implements Factory<MyAccountApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The provider is asked again on each call, and the module method runs each time. The result is
   * checked but not stored, so repeated calls do not share state through this class.
   */
  @Override
  public MyAccountApi get() {  
    return Preconditions.checkNotNull(
        module.providesMyAccountApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesMyAccountApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesMyAccountApi$app_release(Retrofit)}, rejecting a null result. */
  public static MyAccountApi proxyProvidesMyAccountApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesMyAccountApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
