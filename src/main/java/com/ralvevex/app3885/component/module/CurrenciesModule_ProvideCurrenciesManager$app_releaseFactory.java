/*
 * Supplies CurrenciesManager to Dagger by feeding the SharedPreferences provider's value into the
 * module's provide method on each get call. A null from the module becomes a NullPointerException
 * through checkNotNull. Nothing is cached here, so every call reaches the module again.
 */
package com.ralvevex.app3885.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app3885.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(CurrenciesModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {
    return Preconditions.checkNotNull(module.provideCurrenciesManager$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and provider; neither is called until get.
   */
  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(CurrenciesModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Builds the manager from a SharedPreferences the caller already has, with the same null check.
   */
  public static CurrenciesManager proxyProvideCurrenciesManager$app_release(CurrenciesModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideCurrenciesManager$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
