/*
 * Builds an AccountManager for Dagger by reading SharedPreferences, UnreadMessagesConfig and Gson
 * from their providers and handing them to the module's provide method. Every get call invokes
 * each provider and the module again. Whether callers share one instance therefore depends on how
 * this factory is wrapped. A null from the module makes checkNotNull throw a NullPointerException
 * carrying the given message.
 */
package com.ralvevex.app3885.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app3885.component.AccountManager;
import com.ralvevex.app3885.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManager$app_releaseFactory implements Factory<AccountManager> {
  private final AccountManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<Gson> gsonProvider;

  public AccountManagerModule_ProvideAccountManager$app_releaseFactory(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccountManager get() {
    // Providers are read in argument order, so if an earlier provider throws, the later ones are
    // never asked and the module is not called.
    return Preconditions.checkNotNull(
        module.provideAccountManager$app_release(
            sharedPreferencesProvider.get(), unreadMessagesConfigProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the arguments; no provider is invoked until get runs.
   */
  public static AccountManagerModule_ProvideAccountManager$app_releaseFactory create(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    return new AccountManagerModule_ProvideAccountManager$app_releaseFactory(
        module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  /**
   * Same construction and null check for callers that already hold the module and all three
   * values, with no providers involved.
   */
  public static AccountManager proxyProvideAccountManager$app_release(
      AccountManagerModule instance,
      SharedPreferences sharedPreferences,
      UnreadMessagesConfig unreadMessagesConfig,
      Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideAccountManager$app_release(sharedPreferences, unreadMessagesConfig, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
