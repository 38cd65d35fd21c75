/*
 * Creates the Picasso instance by passing a Context and an OkHttpClient from two providers to
 * RestModule.providePicasso$app_release, and rejects a null result with a NullPointerException.
 * Picasso is the input type of the ImageDownloader factory in this package, so this factory can
 * feed that one.
 */
package com.ralvevex.app3885.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(
      RestModule module, 
      Provider<Context> contextProvider, 
      Provider<OkHttpClient> okHttpClientProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * The Context is requested before the OkHttpClient, following argument order. Each call repeats
   * both lookups and the module call, so any reuse of one Picasso has to come from the module or
   * providers, not from this class.
   */
  @Override
  public Picasso get() {  
    return Preconditions.checkNotNull(
        module.providePicasso$app_release(contextProvider.get(), okHttpClientProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvidePicasso$app_releaseFactory create(
      RestModule module, 
      Provider<Context> contextProvider, 
      Provider<OkHttpClient> okHttpClientProvider) {  
    // Only the constructor runs here, and no provider is invoked until get.
    return new RestModule_ProvidePicasso$app_releaseFactory(
        module, contextProvider, okHttpClientProvider);
  }

  /** Proxies to {@link RestModule#providePicasso$app_release(Context, OkHttpClient)}, rejecting a null result. */
  public static Picasso proxyProvidePicasso$app_release(
      RestModule instance, Context context, OkHttpClient okHttpClient) {  
    return Preconditions.checkNotNull(
        instance.providePicasso$app_release(context, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
