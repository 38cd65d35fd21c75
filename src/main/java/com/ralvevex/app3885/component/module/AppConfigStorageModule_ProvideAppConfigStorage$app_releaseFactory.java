/*
 * Supplies AppConfigStorage to Dagger. get pulls SharedPreferences, Gson and CurrenciesManager
 * from their providers and passes them in that order to the module's provide method. It rejects a
 * null result through checkNotNull, which throws NullPointerException. No result is cached here,
 * so each get call reaches the providers and the module again.
 */
package com.ralvevex.app3885.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app3885.component.AppConfigStorage;
import com.ralvevex.app3885.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  @Override
  public AppConfigStorage get() {
    // Provider reads follow the module method's parameter order; if one provider throws, the later
    // ones are not asked.
    return Preconditions.checkNotNull(module.provideAppConfigStorage$app_release(sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does no work beyond keeping the module and providers for later get calls.
   */
  public static AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory create(AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    return new AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  /**
   * Direct path for callers holding concrete values, applying the same null check without
   * providers.
   */
  public static AppConfigStorage proxyProvideAppConfigStorage$app_release(AppConfigStorageModule instance,
      SharedPreferences sharedPreferences, Gson gson, CurrenciesManager currenciesManager) {
    return Preconditions.checkNotNull(instance.provideAppConfigStorage$app_release(sharedPreferences, gson, currenciesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
