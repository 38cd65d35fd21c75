/*
 * Provides a GalleryApi: get obtains a Retrofit from retrofitProvider and gives it to
 * ServerApiModule.providesGalleryApi$app_release. The null check makes a null from the module fail
 * at this point with a NullPointerException. The static proxy repeats that check for callers that
 * pass the Retrofit themselves.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.api.GalleryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesGalleryApi$app_releaseFactory implements Factory<GalleryApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesGalleryApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Every call performs a fresh lookup and module call. This factory never reuses a GalleryApi
   * returned earlier.
   */
  @Override
  public GalleryApi get() {  
    return Preconditions.checkNotNull(
        module.providesGalleryApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesGalleryApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesGalleryApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies to {@link ServerApiModule#providesGalleryApi$app_release(Retrofit)}, rejecting a null result. */
  public static GalleryApi proxyProvidesGalleryApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesGalleryApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
