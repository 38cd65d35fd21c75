/*
 * Supplies UnreadMessagesConfig by passing SharedPreferences from its provider into the module's
 * provideUnreadMessagesConfig method. get() resolves the preferences at call time, while the
 * static proxy takes them directly. Either way, a null config causes a NullPointerException with
 * the fixed message rather than being returned.
 */
package com.ralvevex.app3885.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app3885.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory
    implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {
    // Nothing is cached here: each get() fetches the preferences and calls the module again, so
    // repeated calls yield whatever that method returns each time.
    return Preconditions.<UnreadMessagesConfig>checkNotNull(
        module.provideUnreadMessagesConfig$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor; a null module or provider is not rejected here and only fails once
   * get() is called.
   */
  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory create(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  public static UnreadMessagesConfig proxyProvideUnreadMessagesConfig$app_release(
      UnreadChatNotificationModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.<UnreadMessagesConfig>checkNotNull(
        instance.provideUnreadMessagesConfig$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
