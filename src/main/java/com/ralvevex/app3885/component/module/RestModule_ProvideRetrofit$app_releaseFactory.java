/*
 * Supplies the app's Retrofit instance for injection. On each call, get() takes a Gson and an
 * OkHttpClient from their providers and passes them to RestModule.provideRetrofit$app_release.
 * create() builds the factory from the module and the providers. proxyProvideRetrofit$app_release
 * calls the module directly with instances the caller already has.
 */
package com.ralvevex.app3885.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RestModule_ProvideRetrofit$app_releaseFactory implements Factory<Retrofit> {
  private final RestModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvideRetrofit$app_releaseFactory(
      RestModule module, 
      Provider<Gson> gsonProvider, 
      Provider<OkHttpClient> okHttpClientProvider) {  
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {  
    // If the module method returns null, this throws with the given message, so an injected
    // Retrofit is never null.
    return Preconditions.checkNotNull(
        module.provideRetrofit$app_release(gsonProvider.get(), okHttpClientProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideRetrofit$app_releaseFactory create(
      RestModule module, 
      Provider<Gson> gsonProvider, 
      Provider<OkHttpClient> okHttpClientProvider) {  
    return new RestModule_ProvideRetrofit$app_releaseFactory(
        module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit proxyProvideRetrofit$app_release(
      RestModule instance, Gson gson, OkHttpClient okHttpClient) {  
    return Preconditions.checkNotNull(
        instance.provideRetrofit$app_release(gson, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
