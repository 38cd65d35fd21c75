/*
 * Produces the OkHttpClient by gathering an AccountManager, an AppIdStorage and a Cache from three
 * providers and passing them to RestModule.provideOkHttpClient$app_release. Its Cache input is the
 * type the OkHttpCache factory in this package supplies. Its output is the type the Picasso
 * factory consumes, so it can sit between those two. A null client from the module is rejected
 * with a NullPointerException.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.AppIdStorage;
import com.ralvevex.app3885.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  /**
   * All four arguments are stored as given and none is checked for null here, so a null provider
   * fails only once get is called.
   */
  public RestModule_ProvideOkHttpClient$app_releaseFactory(
      RestModule module, 
      Provider<AccountManager> accountManagerProvider, 
      Provider<AppIdStorage> appIdStorageProvider, 
      Provider<Cache> cacheProvider) {  
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are asked in the order account
   * manager, app id storage, cache. If an earlier provider throws, the later ones never run and
   * the module method is not reached.
   */
  @Override
  public OkHttpClient get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttpClient$app_release(
            accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(
      RestModule module, 
      Provider<AccountManager> accountManagerProvider, 
      Provider<AppIdStorage> appIdStorageProvider, 
      Provider<Cache> cacheProvider) {  
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(
        module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  /**
   * Proxies to {@link RestModule#provideOkHttpClient$app_release(AccountManager,
   * AppIdStorage, Cache)}, rejecting a null result.
   */
  public static OkHttpClient proxyProvideOkHttpClient$app_release(
      RestModule instance, AccountManager accountManager, AppIdStorage appIdStorage, Cache cache) {  
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient$app_release(accountManager, appIdStorage, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
