/*
 * Hands the module's Gson to Dagger, throwing a NullPointerException if provideGson returns null.
 * get and the static proxy make the same call, and since no Gson is stored here, each get asks the
 * module afresh.
 */
package com.ralvevex.app3885.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProvideGson$app_releaseFactory implements Factory<Gson> {
  private final RestModule module;

  public RestModule_ProvideGson$app_releaseFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(module.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideGson$app_releaseFactory create(RestModule module) {
    return new RestModule_ProvideGson$app_releaseFactory(module);
  }

  public static Gson proxyProvideGson$app_release(RestModule instance) {
    return Preconditions.checkNotNull(instance.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
