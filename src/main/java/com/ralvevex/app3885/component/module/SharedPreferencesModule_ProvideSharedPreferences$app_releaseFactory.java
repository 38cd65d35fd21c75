/*
 * Supplies SharedPreferences by passing the Application from its provider to the module's
 * provideSharedPreferences method. The provider path in get() and the static proxy keep the same
 * contract: a null result throws a NullPointerException carrying the fixed message, so callers
 * never receive null.
 */
package com.ralvevex.app3885.component.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory
    implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  private final Provider<Application> applicationProvider;

  public SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is looked up only when get() runs, not in the constructor, so this factory
    // can be built before that provider can yield a value.
    return Preconditions.<SharedPreferences>checkNotNull(
        module.provideSharedPreferences$app_release(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory create(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    return new SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(module, applicationProvider);
  }

  /**
   * Takes already resolved arguments, so a caller that holds a module and an Application skips the
   * provider but keeps the same null check.
   */
  public static SharedPreferences proxyProvideSharedPreferences$app_release(
      SharedPreferencesModule instance, Application application) {
    return Preconditions.<SharedPreferences>checkNotNull(
        instance.provideSharedPreferences$app_release(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
