/*
 * Hands the module's application Context to Dagger, calling the module on every get and throwing
 * NullPointerException via checkNotNull when it yields null.
 */
package com.ralvevex.app3885.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContext$app_releaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContext$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.providesApplicationContext$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplicationContext$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationContext$app_releaseFactory(module);
  }

  /**
   * Static equivalent of get for callers that hold the module directly, with the same null check.
   */
  public static Context proxyProvidesApplicationContext$app_release(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesApplicationContext$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
