/*
 * Copies 24 dependencies from Dagger providers into fields of a BaseActivity instance. A caller
 * builds the injector through create with one provider per dependency, then runs injectMembers for
 * an activity. That method calls get() once on every provider and hands each result to a matching
 * public static setter, which writes the field directly. The setters can also be called alone to
 * replace a single field. They assign BaseActivity's fields from another class, so BaseActivity
 * must keep those fields visible to this package.
 */
package com.ralvevex.app3885.activity.base;

import android.content.SharedPreferences;

import com.ralvevex.app3885.AppIdStorage;
import com.ralvevex.app3885.component.AccountManager;
import com.ralvevex.app3885.component.AppConfigStorage;
import com.ralvevex.app3885.component.MenuConfigStorage;
import com.ralvevex.app3885.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app3885.component.network.ImageDownloader;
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Each provider field is set once by the constructor and read only in injectMembers, with one
   * get() per field for each injection.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  private final Provider<MarketingPopupConfig> marketingPopupConfigProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<GalleryRepository> galleryRepositoryProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  private final Provider<BookingRepository> bookingRepositoryProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<MyAccountRepository> myAccountRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<LoginPopupConfig> loginPopupConfigProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<ImageDownloader> imageDownloaderProvider;

  private final Provider<ProductCartManager> productCartManagerProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  /**
   * Named likeStorageProvider although its type is LikesConterSharePrefStorage; the name carries
   * through to the setter and the target field.
   */
  private final Provider<LikesConterSharePrefStorage> likeStorageProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Stores the providers in parameter order. Adding a dependency means extending this constructor,
   * create, the field set and injectMembers, and adding a new static setter, all kept in step.
   */
  public BaseActivity_MembersInjector(
      Provider<AccountManager> accountManagerProvider,
      Provider<CurrenciesManager> currenciesManagerProvider,
      Provider<MarketingPopupConfig> marketingPopupConfigProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider,
      Provider<BookingRepository> bookingRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<MyAccountRepository> myAccountRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<LoginPopupConfig> loginPopupConfigProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<ImageDownloader> imageDownloaderProvider,
      Provider<ProductCartManager> productCartManagerProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<LikesConterSharePrefStorage> likeStorageProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
    this.marketingPopupConfigProvider = marketingPopupConfigProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.myAccountRepositoryProvider = myAccountRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.loginPopupConfigProvider = loginPopupConfigProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.imageDownloaderProvider = imageDownloaderProvider;
    this.productCartManagerProvider = productCartManagerProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.likeStorageProvider = likeStorageProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory used instead of the constructor; it forwards the same 24 providers unchanged
   * and keeps no state of its own.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<AccountManager> accountManagerProvider,
      Provider<CurrenciesManager> currenciesManagerProvider,
      Provider<MarketingPopupConfig> marketingPopupConfigProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider,
      Provider<BookingRepository> bookingRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<MyAccountRepository> myAccountRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<LoginPopupConfig> loginPopupConfigProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<ImageDownloader> imageDownloaderProvider,
      Provider<ProductCartManager> productCartManagerProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<LikesConterSharePrefStorage> likeStorageProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Every parameter has a distinct Provider type argument, so passing two of them in swapped
    // order fails to compile rather than wiring the wrong dependency.
    return new BaseActivity_MembersInjector(
        accountManagerProvider, currenciesManagerProvider, marketingPopupConfigProvider, notificationHandlerProvider, feedRepositoryProvider, galleryRepositoryProvider, shopRepositoryProvider, fileRepositoryProvider, bookingRepositoryProvider, appConfigRepositoryProvider, myAccountRepositoryProvider, eventRepositoryProvider, feedbackRepositoryProvider, chatRepositoryProvider, addonRepositoryProvider, loginPopupConfigProvider, unreadMessagesConfigProvider, imageDownloaderProvider, productCartManagerProvider, appConfigStorageProvider, menuConfigStorageProvider, appIdStorageProvider, likeStorageProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Fields fill top to bottom, each right after its provider's get(). If a get() throws, the
    // fields above it are already assigned and the ones below keep their prior values.
    injectAccountManager(instance, accountManagerProvider.get());
    injectCurrenciesManager(instance, currenciesManagerProvider.get());
    injectMarketingPopupConfig(instance, marketingPopupConfigProvider.get());
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    // The repository setters from here down follow the same pattern: one provider call, one direct
    // field write, with no check on the returned value.
    injectFeedRepository(instance, feedRepositoryProvider.get());
    injectGalleryRepository(instance, galleryRepositoryProvider.get());
    injectShopRepository(instance, shopRepositoryProvider.get());
    injectFileRepository(instance, fileRepositoryProvider.get());
    injectBookingRepository(instance, bookingRepositoryProvider.get());
    // Assigns the same field name that UserLocationService receives, but from this injector's own
    // provider, so whether both classes share one AppConfigRepository depends on the providers
    // each injector was given.
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    injectMyAccountRepository(instance, myAccountRepositoryProvider.get());
    injectEventRepository(instance, eventRepositoryProvider.get());
    injectFeedbackRepository(instance, feedbackRepositoryProvider.get());
    injectChatRepository(instance, chatRepositoryProvider.get());
    injectAddonRepository(instance, addonRepositoryProvider.get());
    injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
    injectUnreadMessagesConfig(instance, unreadMessagesConfigProvider.get());
    injectImageDownloader(instance, imageDownloaderProvider.get());
    injectProductCartManager(instance, productCartManagerProvider.get());
    injectAppConfigStorage(instance, appConfigStorageProvider.get());
    injectMenuConfigStorage(instance, menuConfigStorageProvider.get());
    injectAppIdStorage(instance, appIdStorageProvider.get());
    injectLikeStorage(instance, likeStorageProvider.get());
    // Last in the sequence; once this returns, each listed field holds exactly what its provider
    // returned, null included, since no setter inspects its argument.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * A plain field write with no null check and no guard against overwriting; calling it again
   * replaces the earlier AccountManager, which lets a caller swap one dependency without a full
   * injectMembers run.
   */
  public static void injectAccountManager(BaseActivity instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  /**
   * Works only because the target field is reachable from this package; making the field private
   * in BaseActivity would break this line at compile time.
   */
  public static void injectCurrenciesManager(BaseActivity instance, CurrenciesManager currenciesManager) {
    instance.currenciesManager = currenciesManager;
  }

  public static void injectMarketingPopupConfig(BaseActivity instance, MarketingPopupConfig marketingPopupConfig) {
    instance.marketingPopupConfig = marketingPopupConfig;
  }

  /**
   * Can run before or after injectMembers, and the last write wins.
   */
  public static void injectNotificationHandler(BaseActivity instance, NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  /**
   * Sets only this field; the other repositories on the instance are left as they were.
   */
  public static void injectFeedRepository(BaseActivity instance, FeedRepository feedRepository) {
    instance.feedRepository = feedRepository;
  }

  public static void injectGalleryRepository(BaseActivity instance, GalleryRepository galleryRepository) {
    instance.galleryRepository = galleryRepository;
  }

  public static void injectShopRepository(BaseActivity instance, ShopRepository shopRepository) {
    instance.shopRepository = shopRepository;
  }

  public static void injectFileRepository(BaseActivity instance, FileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }

  /**
   * The same instance may be passed to several activities; this line stores the reference and
   * makes no copy.
   */
  public static void injectBookingRepository(BaseActivity instance, BookingRepository bookingRepository) {
    instance.bookingRepository = bookingRepository;
  }

  public static void injectAppConfigRepository(BaseActivity instance, AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }

  public static void injectMyAccountRepository(BaseActivity instance, MyAccountRepository myAccountRepository) {
    instance.myAccountRepository = myAccountRepository;
  }

  public static void injectEventRepository(BaseActivity instance, EventRepository eventRepository) {
    instance.eventRepository = eventRepository;
  }

  /**
   * Stateless static setter, so callers on different threads only race on the field write itself.
   */
  public static void injectFeedbackRepository(BaseActivity instance, FeedbackRepository feedbackRepository) {
    instance.feedbackRepository = feedbackRepository;
  }

  public static void injectChatRepository(BaseActivity instance, ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }

  public static void injectAddonRepository(BaseActivity instance, AddonRepository addonRepository) {
    instance.addonRepository = addonRepository;
  }

  /**
   * The popup config objects are injected like the repositories, with no ordering dependency among
   * these setters.
   */
  public static void injectLoginPopupConfig(BaseActivity instance, LoginPopupConfig loginPopupConfig) {
    instance.loginPopupConfig = loginPopupConfig;
  }

  public static void injectUnreadMessagesConfig(BaseActivity instance, UnreadMessagesConfig unreadMessagesConfig) {
    instance.unreadMessagesConfig = unreadMessagesConfig;
  }

  public static void injectImageDownloader(BaseActivity instance, ImageDownloader imageDownloader) {
    instance.imageDownloader = imageDownloader;
  }

  /**
   * Stores whatever ProductCartManager the graph provides; the activity shares that object with
   * any other holder of the same reference.
   */
  public static void injectProductCartManager(BaseActivity instance, ProductCartManager productCartManager) {
    instance.productCartManager = productCartManager;
  }

  /**
   * AppConfigStorage and MenuConfigStorage are set in consecutive calls, but neither setter reads
   * the other field.
   */
  public static void injectAppConfigStorage(BaseActivity instance, AppConfigStorage appConfigStorage) {
    instance.appConfigStorage = appConfigStorage;
  }

  public static void injectMenuConfigStorage(BaseActivity instance, MenuConfigStorage menuConfigStorage) {
    instance.menuConfigStorage = menuConfigStorage;
  }

  /**
   * Overwrites any AppIdStorage already on the instance without reading the old value.
   */
  public static void injectAppIdStorage(BaseActivity instance, AppIdStorage appIdStorage) {
    instance.appIdStorage = appIdStorage;
  }

  /**
   * Binds by field name, so the field in BaseActivity must stay named likeStorage for this
   * assignment to compile.
   */
  public static void injectLikeStorage(BaseActivity instance, LikesConterSharePrefStorage likeStorage) {
    instance.likeStorage = likeStorage;
  }

  /**
   * The SharedPreferences field is set only from the argument passed here; until this setter or
   * injectMembers runs, it keeps whatever value BaseActivity gave it.
   */
  public static void injectSharedPreferences(BaseActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
