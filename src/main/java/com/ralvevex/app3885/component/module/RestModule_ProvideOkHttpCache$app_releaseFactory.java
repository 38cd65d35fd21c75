/*
 * Builds an okhttp3 Cache by handing the Application from applicationProvider to
 * RestModule.provideOkHttpCache$app_release. The result goes through Preconditions.checkNotNull,
 * so a null from the module surfaces as a NullPointerException with the message below rather than
 * as a null Cache. Cache is also an input of the OkHttpClient factory in this package.
 */
package com.ralvevex.app3885.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(RestModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The Application is fetched on every call, before the module method runs. This factory does not
   * keep the Cache it returns.
   */
  @Override
  public Cache get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttpCache$app_release(applicationProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(RestModule module, Provider<Application> applicationProvider) {  
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  /** Proxies to {@link RestModule#provideOkHttpCache$app_release(Application)}, rejecting a null result. */
  public static Cache proxyProvideOkHttpCache$app_release(RestModule instance, Application application) {  
    return Preconditions.checkNotNull(
        instance.provideOkHttpCache$app_release(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
