/*
 * Supplies MarketingPopupConfig to Dagger by passing the SharedPreferences from its provider to
 * the module's provideSharePopupConfig$app_release on each get call. A null from the module
 * becomes a NullPointerException through checkNotNull. The factory stores no result, so every call
 * reaches the module again.
 */
package com.ralvevex.app3885.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app3885.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MarketingPopupConfig get() {
    return Preconditions.checkNotNull(module.provideSharePopupConfig$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Keeps the module and provider for later; no config is built here.
   */
  public static MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Same checked call for a caller already holding the module and SharedPreferences, with no
   * provider involved.
   */
  public static MarketingPopupConfig proxyProvideSharePopupConfig$app_release(
      MarketingPopupConfigModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
