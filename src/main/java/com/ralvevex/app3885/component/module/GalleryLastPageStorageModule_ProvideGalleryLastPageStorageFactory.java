/*
 * Supplies GalleryLastPageStorage to Dagger. Each get call reads SharedPreferences from its
 * provider and passes it to the module's provideGalleryLastPageStorage. If that returns null,
 * checkNotNull throws a NullPointerException. The factory keeps no result, so repeat calls reach
 * the module again.
 */
package com.ralvevex.app3885.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app3885.component.GalleryLastPageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory implements Factory<GalleryLastPageStorage> {
  private final GalleryLastPageStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryLastPageStorage get() {
    return Preconditions.checkNotNull(module.provideGalleryLastPageStorage(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the module and provider without calling either.
   */
  public static GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory create(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(module, sharedPreferencesProvider);
  }

  /**
   * Takes a SharedPreferences directly instead of a provider and applies the same null check to
   * the module's result.
   */
  public static GalleryLastPageStorage proxyProvideGalleryLastPageStorage(
      GalleryLastPageStorageModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideGalleryLastPageStorage(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
