/*
 * Supplies AppIdStorage to Dagger by passing the SharedPreferences from its one provider to the
 * module's provide method on each get call. If the module returns null, checkNotNull throws a
 * NullPointerException.
 */
package com.ralvevex.app3885.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app3885.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory implements Factory<AppIdStorage> {
  private final AppIdStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(AppIdStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppIdStorage get() {
    return Preconditions.checkNotNull(module.provideAppIdStorage$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static construction path; it calls neither the module nor the provider.
   */
  public static AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory create(AppIdStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Same null check for a caller that already has the module and SharedPreferences in hand,
   * bypassing the provider.
   */
  public static AppIdStorage proxyProvideAppIdStorage$app_release(AppIdStorageModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideAppIdStorage$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
