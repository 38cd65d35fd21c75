/*
 * Builds and holds the app's object graph. A Builder collects module instances, insists on an
 * AppModule, fills in defaults for every other module and hands itself to the private constructor,
 * which creates one caching provider per dependency in initialize. The providers are chained so
 * that each receives the providers it depends on: application to shared preferences to storages
 * and managers, then account manager, app-id storage and HTTP cache to the OkHttp client, to
 * Retrofit, to each API, to each repository paired with the token error handler. Each object is
 * built on its first get() and reused afterwards, so the inject and accessor methods hand the same
 * instances to every activity, service and caller of this component.
 */
package com.ralvevex.app3885.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app3885.AppIdStorage;
import com.ralvevex.app3885.UserLocationService;
import com.ralvevex.app3885.UserLocationService_MembersInjector;
import com.ralvevex.app3885.activity.base.BaseActivity;
import com.ralvevex.app3885.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app3885.component.module.AccountManagerModule;
import com.ralvevex.app3885.component.module.AccountManagerModule_ProvideAccountManager$app_releaseFactory;
import com.ralvevex.app3885.component.module.AppConfigStorageModule;
import com.ralvevex.app3885.component.module.AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory;
import com.ralvevex.app3885.component.module.AppIdStorageModule;
import com.ralvevex.app3885.component.module.AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory;
import com.ralvevex.app3885.component.module.AppModule;
import com.ralvevex.app3885.component.module.AppModule_ProvidesApplication$app_releaseFactory;
import com.ralvevex.app3885.component.module.AppModule_ProvidesApplicationContext$app_releaseFactory;
import com.ralvevex.app3885.component.module.CurrenciesModule;
import com.ralvevex.app3885.component.module.CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory;
import com.ralvevex.app3885.component.module.GalleryLastPageStorageModule;
import com.ralvevex.app3885.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app3885.component.module.LikesConterSharePrefStorage_Factory;
import com.ralvevex.app3885.component.module.LoginPopupConfigModule;
import com.ralvevex.app3885.component.module.LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app3885.component.module.MarketingPopupConfigModule;
import com.ralvevex.app3885.component.module.MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app3885.component.module.MenuConfigStorageModule;
import com.ralvevex.app3885.component.module.MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory;
import com.ralvevex.app3885.component.module.NotificationHandlerModule;
import com.ralvevex.app3885.component.module.NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory;
import com.ralvevex.app3885.component.module.ProductCartManagerModule;
import com.ralvevex.app3885.component.module.ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesAddonRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesBookingRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesChatRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesEventRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesFeedRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesFileRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesGalleryRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RepositoryModule_ProvidesShopRepository$app_releaseFactory;
import com.ralvevex.app3885.component.module.RestModule;
import com.ralvevex.app3885.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app3885.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app3885.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app3885.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app3885.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app3885.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesAddonApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesAppConfigApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesBookingApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesChatApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesEventApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesFeedApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesFeedbackApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesFileApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesGalleryApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesMyAccountApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.ServerApiModule_ProvidesShopApi$app_releaseFactory;
import com.ralvevex.app3885.component.module.SharedPreferencesModule;
import com.ralvevex.app3885.component.module.SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory;
import com.ralvevex.app3885.component.module.TokenErrorHandlerModule;
import com.ralvevex.app3885.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory;
import com.ralvevex.app3885.component.module.UnreadChatNotificationModule;
import com.ralvevex.app3885.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory;
import com.ralvevex.app3885.component.network.ImageDownloader;
import com.ralvevex.app3885.component.network.RetrofitException;
import com.ralvevex.app3885.component.network.TokenErrorHandler;
import com.ralvevex.app3885.component.network.api.AddonApi;
import com.ralvevex.app3885.component.network.api.AppConfigApi;
import com.ralvevex.app3885.component.network.api.BookingApi;
import com.ralvevex.app3885.component.network.api.ChatApi;
import com.ralvevex.app3885.component.network.api.EventApi;
import com.ralvevex.app3885.component.network.api.FeedApi;
import com.ralvevex.app3885.component.network.api.FeedbackApi;
import com.ralvevex.app3885.component.network.api.FileApi;
import com.ralvevex.app3885.component.network.api.GalleryApi;
import com.ralvevex.app3885.component.network.api.MyAccountApi;
import com.ralvevex.app3885.component.network.api.RefreshTokenApi;
import com.ralvevex.app3885.component.network.api.ShopApi;
import com.ralvevex.app3885.component.network.repository.AddonRepository;
import com.ralvevex.app3885.component.network.repository.AppConfigRepository;
import com.ralvevex.app3885.component.network.repository.BookingRepository;
import com.ralvevex.app3885.component.network.repository.ChatRepository;
import com.ralvevex.app3885.component.network.repository.EventRepository;
import com.ralvevex.app3885.component.network.repository.FeedRepository;
import com.ralvevex.app3885.component.network.repository.FeedbackRepository;
import com.ralvevex.app3885.component.network.repository.FileRepository;
import com.ralvevex.app3885.component.network.repository.GalleryRepository;
import com.ralvevex.app3885.component.network.repository.MyAccountRepository;
import com.ralvevex.app3885.component.network.repository.ShopRepository;
import com.ralvevex.app3885.component.notification.NotificationHandler;
import com.ralvevex.app3885.component.stat.LoginPopupConfig;
import com.ralvevex.app3885.component.stat.MarketingPopupConfig;
import com.ralvevex.app3885.component.stat.UnreadMessagesConfig;
import com.ralvevex.app3885.model.tool.CurrenciesManager;
import com.ralvevex.app3885.model.tool.ProductCartManager;
import com.ralvevex.app3885.push.fcm.FirebaseNotificationService;
import com.ralvevex.app3885.push.fcm.FirebaseNotificationService_MembersInjector;
import com.ralvevex.app3885.service.ChatService;
import com.ralvevex.app3885.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements Injector by keeping one Provider field per dependency. Each field is assigned exactly
 * once, in initialize, and is read by the inject and accessor methods. Because every provider is
 * wrapped by DoubleCheck, each field yields one shared instance for the lifetime of this
 * component.
 */
public final class DaggerInjector implements Injector {
  private Provider<AccountManager> provideAccountManager$app_releaseProvider;

  private Provider<SharedPreferences> provideSharedPreferences$app_releaseProvider;

  private Provider<UnreadMessagesConfig> provideUnreadMessagesConfig$app_releaseProvider;

  private Provider<CurrenciesManager> provideCurrenciesManager$app_releaseProvider;

  /**
   * Holds the MarketingPopupConfig even though its name says share popup. The LoginPopupConfig
   * provider with the same base name is stored in the field ending in 2, so check the type before
   * swapping the two.
   */
  private Provider<MarketingPopupConfig> provideSharePopupConfig$app_releaseProvider;

  /**
   * Context and Application come from two separate AppModule factories. Context feeds the
   * notification handler and Picasso, while Application feeds shared preferences and the HTTP
   * cache.
   */
  private Provider<Context> providesApplicationContext$app_releaseProvider;

  private Provider<Gson> provideGson$app_releaseProvider;

  private Provider<MenuConfigStorage> provideMenuConfigStorage$app_releaseProvider;

  private Provider<AppConfigStorage> provideAppConfigStorage$app_releaseProvider;

  private Provider<NotificationHandler> provideNotificationHandler$app_releaseProvider;

  private Provider<AppIdStorage> provideAppIdStorage$app_releaseProvider;

  private Provider<Cache> provideOkHttpCache$app_releaseProvider;

  private Provider<OkHttpClient> provideOkHttpClient$app_releaseProvider;

  private Provider<Retrofit> provideRetrofit$app_releaseProvider;

  private Provider<FeedApi> providesFeedApi$app_releaseProvider;

  private Provider<RefreshTokenApi> providesRefreshTokenApi$app_releaseProvider;

  private Provider<TokenErrorHandler> providesTokenErrorHandler$app_releaseProvider;

  private Provider<FeedRepository> providesFeedRepository$app_releaseProvider;

  private Provider<GalleryApi> providesGalleryApi$app_releaseProvider;

  private Provider<GalleryRepository> providesGalleryRepository$app_releaseProvider;

  private Provider<ShopApi> providesShopApi$app_releaseProvider;

  private Provider<ShopRepository> providesShopRepository$app_releaseProvider;

  private Provider<FileApi> providesFileApi$app_releaseProvider;

  private Provider<FileRepository> providesFileRepository$app_releaseProvider;

  private Provider<BookingApi> providesBookingApi$app_releaseProvider;

  private Provider<BookingRepository> providesBookingRepository$app_releaseProvider;

  private Provider<AppConfigApi> providesAppConfigApi$app_releaseProvider;

  private Provider<AppConfigRepository> providesAppConfigRepository$app_releaseProvider;

  private Provider<MyAccountApi> providesMyAccountApi$app_releaseProvider;

  private Provider<MyAccountRepository> providesMyAccountRepository$app_releaseProvider;

  private Provider<Application> providesApplication$app_releaseProvider;

  private Provider<EventApi> providesEventApi$app_releaseProvider;

  private Provider<EventRepository> providesEventRepository$app_releaseProvider;

  private Provider<FeedbackApi> providesFeedbackApi$app_releaseProvider;

  private Provider<FeedbackRepository> providesFeedbackRepository$app_releaseProvider;

  private Provider<ChatApi> providesChatApi$app_releaseProvider;

  private Provider<ChatRepository> providesChatRepository$app_releaseProvider;

  private Provider<AddonApi> providesAddonApi$app_releaseProvider;

  private Provider<AddonRepository> providesAddonRepository$app_releaseProvider;

  /**
   * Holds the LoginPopupConfig. The trailing 2 only keeps this field apart from the
   * MarketingPopupConfig provider, whose factory method has the same name.
   */
  private Provider<LoginPopupConfig> provideSharePopupConfig$app_releaseProvider2;

  private Provider<Picasso> providePicasso$app_releaseProvider;

  private Provider<ImageDownloader> provideImageDownloader$app_releaseProvider;

  private Provider<ProductCartManager> provideProductCartManager$app_releaseProvider;

  /**
   * Unlike the other providers, this one comes straight from the storage class's own factory
   * rather than from a module method, so no Builder module controls it.
   */
  private Provider<LikesConterSharePrefStorage> likesConterSharePrefStorageProvider;

  /**
   * Only Builder.build calls this, after every module field is non-null. Running initialize here
   * means all provider fields are set before any inject or accessor method can be reached.
   */
  private DaggerInjector(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for building the component. The caller must pass an AppModule before build(), or
   * build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every provider in dependency order: a provider field must already be set before a
   * later line passes it to a factory. Java leaves unassigned fields null, so moving a line above
   * the one it depends on would hand a null provider to that factory. DoubleCheck defers creating
   * each object until its first get(), so nothing here builds preferences, HTTP clients or
   * repositories yet.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The application comes first because shared preferences (next line) and the OkHttp cache both
    // take this provider.
    this.providesApplication$app_releaseProvider = DoubleCheck.provider(AppModule_ProvidesApplication$app_releaseFactory.create(builder.appModule));

    // Shared preferences are the most widely shared dependency. Ten factories below take this
    // provider, and the activity and Firebase service injectors also receive the instance
    // directly.
    this.provideSharedPreferences$app_releaseProvider = DoubleCheck.provider(SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory.create(builder.sharedPreferencesModule, providesApplication$app_releaseProvider));
    // Depends only on preferences, and must exist before the account manager and the notification
    // handler, which both take it.
    this.provideUnreadMessagesConfig$app_releaseProvider = DoubleCheck.provider(UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory.create(builder.unreadChatNotificationModule, provideSharedPreferences$app_releaseProvider));
    // Gson needs only the rest module. It is set before the account manager, menu config storage,
    // app config storage, Retrofit and likes storage, all of which take it.
    this.provideGson$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideGson$app_releaseFactory.create(builder.restModule));
    // The account manager combines preferences, the unread-messages config and Gson. It then feeds
    // the notification handler, the OkHttp client and the token error handler, so a single account
    // manager instance serves every one of them.
    this.provideAccountManager$app_releaseProvider = DoubleCheck.provider(AccountManagerModule_ProvideAccountManager$app_releaseFactory.create(builder.accountManagerModule, provideSharedPreferences$app_releaseProvider, provideUnreadMessagesConfig$app_releaseProvider, provideGson$app_releaseProvider));
    // The currencies manager is set here because app config storage takes it a few lines below.
    this.provideCurrenciesManager$app_releaseProvider = DoubleCheck.provider(CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory.create(builder.currenciesModule, provideSharedPreferences$app_releaseProvider));
    // Stores the marketing popup config in the unsuffixed share-popup field.
    this.provideSharePopupConfig$app_releaseProvider = DoubleCheck.provider(MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(builder.marketingPopupConfigModule, provideSharedPreferences$app_releaseProvider));
    // Application context for the notification handler and Picasso, taken from a separate
    // AppModule factory than the Application above.
    this.providesApplicationContext$app_releaseProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContext$app_releaseFactory.create(builder.appModule));
    // Menu config storage is built from preferences and Gson and is also injected into activities.
    this.provideMenuConfigStorage$app_releaseProvider = DoubleCheck.provider(MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory.create(builder.menuConfigStorageModule, provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider));
    // App config storage needs the currencies manager as well as preferences and Gson, so it must
    // follow the currencies line.
    this.provideAppConfigStorage$app_releaseProvider = DoubleCheck.provider(AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory.create(builder.appConfigStorageModule, provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider, provideCurrenciesManager$app_releaseProvider));
    // The notification handler takes six providers: context, account manager, menu storage, app
    // config storage, Gson and unread-messages config. All of them must be assigned above this
    // line.
    this.provideNotificationHandler$app_releaseProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory.create(builder.notificationHandlerModule, providesApplicationContext$app_releaseProvider, provideAccountManager$app_releaseProvider, provideMenuConfigStorage$app_releaseProvider, provideAppConfigStorage$app_releaseProvider, provideGson$app_releaseProvider, provideUnreadMessagesConfig$app_releaseProvider));
    // App-id storage is built from preferences and is consumed by the OkHttp client below.
    this.provideAppIdStorage$app_releaseProvider = DoubleCheck.provider(AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory.create(builder.appIdStorageModule, provideSharedPreferences$app_releaseProvider));
    // The HTTP cache is built from the application provider and passed only to the OkHttp client.
    this.provideOkHttpCache$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpCache$app_releaseFactory.create(builder.restModule, providesApplication$app_releaseProvider));
    // One OkHttp client combines the account manager, app-id storage and cache. Retrofit and
    // Picasso both take this provider, so API calls and image loads share one client instance and
    // its configuration.
    this.provideOkHttpClient$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpClient$app_releaseFactory.create(builder.restModule, provideAccountManager$app_releaseProvider, provideAppIdStorage$app_releaseProvider, provideOkHttpCache$app_releaseProvider));
    // Retrofit joins Gson and the shared client. Each API provider below is created from this one
    // Retrofit.
    this.provideRetrofit$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideRetrofit$app_releaseFactory.create(builder.restModule, provideGson$app_releaseProvider, provideOkHttpClient$app_releaseProvider));
    // From here on, each API comes from Retrofit and each repository pairs its API with the token
    // error handler. The feed API is created first, and its repository follows the token handler.
    this.providesFeedApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // The refresh-token API comes from the same Retrofit as every other API. It has to be assigned
    // before the token error handler, which takes it.
    this.providesRefreshTokenApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // The token error handler is built from the refresh-token API and the account manager. Every
    // repository below takes this same handler.
    this.providesTokenErrorHandler$app_releaseProvider = DoubleCheck.provider(TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory.create(builder.tokenErrorHandlerModule, providesRefreshTokenApi$app_releaseProvider, provideAccountManager$app_releaseProvider));
    // The feed repository takes the feed API and the token handler, so it is placed after both.
    this.providesFeedRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedRepository$app_releaseFactory.create(builder.repositoryModule, providesFeedApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesGalleryApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesGalleryApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // The gallery repository is the only repository that also receives shared preferences, next to
    // its API and the token handler.
    this.providesGalleryRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesGalleryRepository$app_releaseFactory.create(builder.repositoryModule, providesGalleryApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider, provideSharedPreferences$app_releaseProvider));
    this.providesShopApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesShopApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // Shop repository: the same API-plus-token-handler pairing as the others.
    this.providesShopRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesShopRepository$app_releaseFactory.create(builder.repositoryModule, providesShopApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesFileApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFileApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // The file repository is also exposed through fileRepository() as well as being injected into
    // activities.
    this.providesFileRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFileRepository$app_releaseFactory.create(builder.repositoryModule, providesFileApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesBookingApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesBookingApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesBookingRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesBookingRepository$app_releaseFactory.create(builder.repositoryModule, providesBookingApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesAppConfigApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesAppConfigApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // The app config repository is the one most widely injected: activities, the Firebase service,
    // the location service and the appConfigRepository() accessor all receive this instance.
    this.providesAppConfigRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory.create(builder.repositoryModule, providesAppConfigApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesMyAccountApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesMyAccountApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // The my-account repository is exposed through myAccountRepository() and injected into
    // activities.
    this.providesMyAccountRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory.create(builder.repositoryModule, providesMyAccountApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesEventApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesEventApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // Event repository, from the event API and the token handler.
    this.providesEventRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesEventRepository$app_releaseFactory.create(builder.repositoryModule, providesEventApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesFeedbackApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedbackApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // Feedback repository, with the same two dependencies as its neighbours.
    this.providesFeedbackRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory.create(builder.repositoryModule, providesFeedbackApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesChatApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesChatApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // The chat repository is injected into activities only. ChatService receives the account
    // manager and notification handler instead.
    this.providesChatRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesChatRepository$app_releaseFactory.create(builder.repositoryModule, providesChatApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesAddonApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesAddonApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // The addon repository is the last of the eleven API and repository pairs.
    this.providesAddonRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesAddonRepository$app_releaseFactory.create(builder.repositoryModule, providesAddonApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    // The login popup config goes into the field ending in 2. Its factory method shares its name
    // with the marketing one at the top of this method.
    this.provideSharePopupConfig$app_releaseProvider2 = DoubleCheck.provider(LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(builder.loginPopupConfigModule, provideSharedPreferences$app_releaseProvider));
    // Picasso uses the app context and the shared OkHttp client, so it must follow the client
    // line.
    this.providePicasso$app_releaseProvider = DoubleCheck.provider(RestModule_ProvidePicasso$app_releaseFactory.create(builder.restModule, providesApplicationContext$app_releaseProvider, provideOkHttpClient$app_releaseProvider));
    // The image downloader wraps the Picasso instance, and activities receive it.
    this.provideImageDownloader$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideImageDownloader$app_releaseFactory.create(builder.restModule, providePicasso$app_releaseProvider));
    // The product cart manager depends only on its module, so its position in this sequence is
    // free.
    this.provideProductCartManager$app_releaseProvider = DoubleCheck.provider(ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory.create(builder.productCartManagerModule));
    // Likes storage takes preferences and Gson. Activities receive it through injectLikeStorage.
    this.likesConterSharePrefStorageProvider = DoubleCheck.provider(LikesConterSharePrefStorage_Factory.create(provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider));
  }

  /**
   * Has no members to inject, so calling it has no effect on the exception or on this component.
   */
  @Override
  public void inject(RetrofitException retrofitException) {
  }

  /**
   * Delegates to injectBaseActivity. Every activity injected through here receives the same cached
   * instances.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * The first call creates the handler together with its six dependencies. Later calls return that
   * same object, which is also the one injected into activities and services.
   */
  @Override
  public NotificationHandler notificationHandler() {
    return provideNotificationHandler$app_releaseProvider.get();
  }

  /**
   * Returns the shared file repository. Calling fileRepository() twice gives the same object that
   * activities hold.
   */
  @Override
  public FileRepository fileRepository() {
    return providesFileRepository$app_releaseProvider.get();
  }

  /**
   * Returns the same app config repository instance given to activities,
   * FirebaseNotificationService and UserLocationService.
   */
  @Override
  public AppConfigRepository appConfigRepository() {
    return providesAppConfigRepository$app_releaseProvider.get();
  }

  /**
   * Each call returns the single cached my-account repository, building it and its Retrofit chain
   * on first use.
   */
  @Override
  public MyAccountRepository myAccountRepository() {
    return providesMyAccountRepository$app_releaseProvider.get();
  }

  /**
   * Sets 24 members on the activity, each through a get() that may build the object and its whole
   * chain on first call. For example, the first account manager get() also creates the
   * application, preferences, unread-messages config and Gson. Activities injected later reuse
   * those objects. The returned instance is discarded by inject.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectAccountManager(instance, provideAccountManager$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectCurrenciesManager(instance, provideCurrenciesManager$app_releaseProvider.get());
    // The unsuffixed share-popup provider holds MarketingPopupConfig, which matches this setter.
    BaseActivity_MembersInjector.injectMarketingPopupConfig(instance, provideSharePopupConfig$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectNotificationHandler(instance, provideNotificationHandler$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectFeedRepository(instance, providesFeedRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectGalleryRepository(instance, providesGalleryRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectShopRepository(instance, providesShopRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectFileRepository(instance, providesFileRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectBookingRepository(instance, providesBookingRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectMyAccountRepository(instance, providesMyAccountRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectEventRepository(instance, providesEventRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectFeedbackRepository(instance, providesFeedbackRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectChatRepository(instance, providesChatRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectAddonRepository(instance, providesAddonRepository$app_releaseProvider.get());
    // The provider ending in 2 holds LoginPopupConfig, which matches this setter. Swapping it with
    // the marketing line would fail to compile, because the types differ.
    BaseActivity_MembersInjector.injectLoginPopupConfig(instance, provideSharePopupConfig$app_releaseProvider2.get());
    BaseActivity_MembersInjector.injectUnreadMessagesConfig(instance, provideUnreadMessagesConfig$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectImageDownloader(instance, provideImageDownloader$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectProductCartManager(instance, provideProductCartManager$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectAppConfigStorage(instance, provideAppConfigStorage$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectMenuConfigStorage(instance, provideMenuConfigStorage$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectAppIdStorage(instance, provideAppIdStorage$app_releaseProvider.get());
    // Likes storage comes from its own factory provider rather than a module.
    BaseActivity_MembersInjector.injectLikeStorage(instance, likesConterSharePrefStorageProvider.get());
    // Hands out the same SharedPreferences instance that backs every storage and config object
    // above.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, provideSharedPreferences$app_releaseProvider.get());
    return instance;
  }

  /**
   * Delegates to injectFirebaseNotificationService.
   */
  @Override
  public void inject(FirebaseNotificationService firebaseNotificationService) {
    injectFirebaseNotificationService(firebaseNotificationService);
  }

  /**
   * Gives the Firebase service the shared notification handler, preferences and app config
   * repository. The first get() on the repository also builds the Retrofit and OkHttp chain if
   * nothing has done so yet.
   */
  private FirebaseNotificationService injectFirebaseNotificationService(FirebaseNotificationService instance) {
    FirebaseNotificationService_MembersInjector.injectNotificationHandler(instance, provideNotificationHandler$app_releaseProvider.get());
    FirebaseNotificationService_MembersInjector.injectSharedPreferences(instance, provideSharedPreferences$app_releaseProvider.get());
    FirebaseNotificationService_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepository$app_releaseProvider.get());
    return instance;
  }

  /**
   * Delegates to injectUserLocationService.
   */
  @Override
  public void inject(UserLocationService userLocationService) {
    injectUserLocationService(userLocationService);
  }

  /**
   * The location service receives only the app config repository, which is the same instance
   * activities get.
   */
  private UserLocationService injectUserLocationService(UserLocationService instance) {
    UserLocationService_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepository$app_releaseProvider.get());
    return instance;
  }

  /**
   * Delegates to injectChatService.
   */
  @Override
  public void inject(ChatService chatService) {
    injectChatService(chatService);
  }

  /**
   * ChatService receives the same account manager and notification handler as the activities, so
   * state held in those objects is shared between the service and the UI.
   */
  private ChatService injectChatService(ChatService instance) {
    ChatService_MembersInjector.injectMAccountManager(instance, provideAccountManager$app_releaseProvider.get());
    ChatService_MembersInjector.injectMNotificationHandler(instance, provideNotificationHandler$app_releaseProvider.get());
    return instance;
  }

  /**
   * Collects optional module instances before build(). Only appModule is mandatory, because the
   * component cannot create it on its own.
   */
  public static final class Builder {
    /**
     * The one module with no default. build() throws if it is still null.
     */
    private AppModule appModule;

    private SharedPreferencesModule sharedPreferencesModule;

    private UnreadChatNotificationModule unreadChatNotificationModule;

    private RestModule restModule;

    private AccountManagerModule accountManagerModule;

    private CurrenciesModule currenciesModule;

    private MarketingPopupConfigModule marketingPopupConfigModule;

    private MenuConfigStorageModule menuConfigStorageModule;

    private AppConfigStorageModule appConfigStorageModule;

    private NotificationHandlerModule notificationHandlerModule;

    private AppIdStorageModule appIdStorageModule;

    private ServerApiModule serverApiModule;

    private TokenErrorHandlerModule tokenErrorHandlerModule;

    private RepositoryModule repositoryModule;

    private LoginPopupConfigModule loginPopupConfigModule;

    private ProductCartManagerModule productCartManagerModule;

    /**
     * Private, so a Builder can only be obtained through DaggerInjector.builder().
     */
    private Builder() {
    }

    /**
     * Throws IllegalStateException when appModule was never set. Any other module left null is
     * replaced with a new default. Each call returns a new component with its own providers, so
     * calling build twice yields two separate sets of singletons, although they share the
     * builder's module objects.
     */
    public Injector build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Each of the following null checks installs a default module, so a caller only has to set
      // the modules it wants to replace.
      if (sharedPreferencesModule == null) {
        this.sharedPreferencesModule = new SharedPreferencesModule();
      }
      if (unreadChatNotificationModule == null) {
        this.unreadChatNotificationModule = new UnreadChatNotificationModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      if (accountManagerModule == null) {
        this.accountManagerModule = new AccountManagerModule();
      }
      if (currenciesModule == null) {
        this.currenciesModule = new CurrenciesModule();
      }
      if (marketingPopupConfigModule == null) {
        this.marketingPopupConfigModule = new MarketingPopupConfigModule();
      }
      if (menuConfigStorageModule == null) {
        this.menuConfigStorageModule = new MenuConfigStorageModule();
      }
      if (appConfigStorageModule == null) {
        this.appConfigStorageModule = new AppConfigStorageModule();
      }
      if (notificationHandlerModule == null) {
        this.notificationHandlerModule = new NotificationHandlerModule();
      }
      if (appIdStorageModule == null) {
        this.appIdStorageModule = new AppIdStorageModule();
      }
      if (serverApiModule == null) {
        this.serverApiModule = new ServerApiModule();
      }
      if (tokenErrorHandlerModule == null) {
        this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (loginPopupConfigModule == null) {
        this.loginPopupConfigModule = new LoginPopupConfigModule();
      }
      if (productCartManagerModule == null) {
        this.productCartManagerModule = new ProductCartManagerModule();
      }
      return new DaggerInjector(this);
    }

    @Deprecated
    public Builder galleryLastPageStorageModule(
        GalleryLastPageStorageModule galleryLastPageStorageModule) {
      Preconditions.checkNotNull(galleryLastPageStorageModule);
      return this;
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for null, so a null module is
     * rejected here instead of at build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Replaces the default preferences module. The ten factories that take preferences then build
     * from whatever this module provides.
     */
    public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
      this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
      return this;
    }

    public Builder unreadChatNotificationModule(
        UnreadChatNotificationModule unreadChatNotificationModule) {
      this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
      return this;
    }

    /**
     * A custom rest module here changes Gson, the cache, the OkHttp client, Retrofit, Picasso and
     * the image downloader, since all of them come from this one module.
     */
    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
      this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
      return this;
    }

    public Builder currenciesModule(CurrenciesModule currenciesModule) {
      this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
      return this;
    }

    public Builder marketingPopupConfigModule(
        MarketingPopupConfigModule marketingPopupConfigModule) {
      this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
      return this;
    }

    public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
      this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
      return this;
    }

    public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
      this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
      return this;
    }

    public Builder notificationHandlerModule(
        NotificationHandlerModule notificationHandlerModule) {
      this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
      return this;
    }

    public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
      this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
      return this;
    }

    /**
     * The server API module provides every API from Retrofit, so replacing it affects all eleven
     * repositories that use those APIs.
     */
    public Builder serverApiModule(ServerApiModule serverApiModule) {
      this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
      return this;
    }

    /**
     * The handler from this module is shared by every repository.
     */
    public Builder tokenErrorHandlerModule(TokenErrorHandlerModule tokenErrorHandlerModule) {
      this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
      return this;
    }

    /**
     * Repositories are built from this module's methods, each paired with its API and the token
     * handler.
     */
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
      this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
      return this;
    }

    /**
     * Like the other setters, calling it again overwrites the earlier module, and the last value
     * set before build() wins.
     */
    public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
      this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
      return this;
    }
  }
}
