/*
 * Supplies GalleryRepository objects to Dagger by giving the module a GalleryApi, a
 * TokenErrorHandler and SharedPreferences. Unlike a two-dependency factory, it carries a third
 * provider for the preferences, which get resolves along with the others on every call. The
 * constructor and create only store the module and three providers. The static proxy accepts all
 * three values directly. A null result throws a NullPointerException on both paths, and nothing is
 * cached, so each get reaches the module again.
 */
package com.ralvevex.app3885.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.GalleryApi;
import com.ralvevex.app3885.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepository$app_releaseFactory implements Factory<GalleryRepository> {
  private final RepositoryModule module;

  private final Provider<GalleryApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  /**
   * Third dependency, resolved last in get; create and the constructor must receive it in this
   * position, after the token handler provider.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(RepositoryModule module,
      Provider<GalleryApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryRepository get() {
    // Arguments are evaluated left to right, so the order is api, token handler, then
    // SharedPreferences, matching the module method's parameter order.
    return Preconditions.checkNotNull(module.providesGalleryRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get(), sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesGalleryRepository$app_releaseFactory create(RepositoryModule module,
      Provider<GalleryApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider);
  }

  public static GalleryRepository proxyProvidesGalleryRepository$app_release(RepositoryModule instance,
      GalleryApi api, TokenErrorHandler tokenErrorHandler, SharedPreferences sharedPreferences) {
    // Takes already resolved values in the same order as get passes them, so no provider is
    // consulted here.
    return Preconditions.checkNotNull(instance.providesGalleryRepository$app_release(api, tokenErrorHandler, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
