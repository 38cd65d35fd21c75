/*
 * Hands the module's Application to Dagger, asking the module afresh on each get call and throwing
 * NullPointerException via checkNotNull when it returns null.
 */
package com.ralvevex.app3885.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_releaseFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplication$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(module.providesApplication$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplication$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplication$app_releaseFactory(module);
  }

  /**
   * Lets code holding the module get the same checked Application without building a factory.
   */
  public static Application proxyProvidesApplication$app_release(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesApplication$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
