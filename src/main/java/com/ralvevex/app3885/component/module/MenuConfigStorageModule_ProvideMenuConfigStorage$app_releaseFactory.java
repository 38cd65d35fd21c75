/*
 * Supplies MenuConfigStorage to Dagger by reading SharedPreferences and then Gson from their
 * providers and passing both to the module's provide method. Every get call repeats those reads
 * and the module call, since the factory stores no result. A null from the module makes
 * checkNotNull throw NullPointerException.
 */
package com.ralvevex.app3885.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app3885.component.MenuConfigStorage;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory implements Factory<MenuConfigStorage> {
  private final MenuConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MenuConfigStorage get() {
    // Arguments are evaluated left to right, so the Gson provider is not asked if the
    // SharedPreferences provider throws.
    return Preconditions.checkNotNull(module.provideMenuConfigStorage$app_release(sharedPreferencesProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Construction only keeps references; no provider or module call happens yet.
   */
  public static MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory create(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  /**
   * Static route taking concrete values in place of providers, with the same null check.
   */
  public static MenuConfigStorage proxyProvideMenuConfigStorage$app_release(
      MenuConfigStorageModule instance, SharedPreferences sharedPreferences, Gson gson) {
    return Preconditions.checkNotNull(instance.provideMenuConfigStorage$app_release(sharedPreferences, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
