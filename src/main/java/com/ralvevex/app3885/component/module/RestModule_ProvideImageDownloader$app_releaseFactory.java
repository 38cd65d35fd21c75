/*
 * Supplies an ImageDownloader by taking a Picasso from its provider and passing it to
 * RestModule.provideImageDownloader$app_release. A null result fails fast instead of being
 * returned. Callers either build an instance through create and call get, or call the static proxy
 * with a Picasso they already have. Picasso is the output type of the Picasso factory in this
 * package, so that factory can serve as the provider here.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloader$app_releaseFactory(RestModule module, Provider<Picasso> picassoProvider) {  
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  /**
   * Each call asks picassoProvider for a Picasso and runs the module method again. Nothing is
   * cached here, so repeated calls return whatever the provider and module produce anew.
   */
  @Override
  public ImageDownloader get() {  
    return Preconditions.checkNotNull(
        module.provideImageDownloader$app_release(picassoProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(RestModule module, Provider<Picasso> picassoProvider) {  
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  /** Proxies to {@link RestModule#provideImageDownloader$app_release(Picasso)}, rejecting a null result. */
  public static ImageDownloader proxyProvideImageDownloader$app_release(RestModule instance, Picasso picasso) {  
    return Preconditions.checkNotNull(
        instance.provideImageDownloader$app_release(picasso),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
