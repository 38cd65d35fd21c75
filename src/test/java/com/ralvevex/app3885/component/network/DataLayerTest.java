/*
 * Exercises the app's networking and storage objects end to end against the test server. setUp
 * resets the server, then builds preferences, Gson, the account manager, the app-id store, the
 * OkHttp client, Retrofit, the token error handler and the account repository from the modules'
 * provider methods, each from the objects made before it. Each test runs a repository call in its
 * callback form through start, which turns the success or error callback into a CompletableFuture;
 * result and failure wait on it for up to twenty seconds. Unauthorized and block-screen events
 * posted on the default EventBus are collected in a shared list so tests can check which ones were
 * sent.
 */
package com.ralvevex.app3885.component.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralvevex.app3885.AppIdStorage;
import com.ralvevex.app3885.TestServer;
import com.ralvevex.app3885.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app3885.component.AccountManager;
import com.ralvevex.app3885.component.AppConfigStorage;
import com.ralvevex.app3885.component.MenuConfigStorage;
import com.ralvevex.app3885.component.module.AccountManagerModule;
import com.ralvevex.app3885.component.module.AppConfigStorageModule;
import com.ralvevex.app3885.component.module.AppIdStorageModule;
import com.ralvevex.app3885.component.module.CurrenciesModule;
import com.ralvevex.app3885.component.module.MenuConfigStorageModule;
import com.ralvevex.app3885.component.module.RepositoryModule;
import com.ralvevex.app3885.component.module.RestModule;
import com.ralvevex.app3885.component.module.ServerApiModule;
import com.ralvevex.app3885.component.module.SharedPreferencesModule;
import com.ralvevex.app3885.component.module.TokenErrorHandlerModule;
import com.ralvevex.app3885.component.module.UnreadChatNotificationModule;
import com.ralvevex.app3885.component.network.repository.AppConfigRepository;
import com.ralvevex.app3885.component.network.repository.MyAccountRepository;
import com.ralvevex.app3885.model.account.acountmodel.Account;
import com.ralvevex.app3885.model.eventbus.ShowBlockScreenEvent;
import com.ralvevex.app3885.model.eventbus.UnauthorizedReceivedEvent;
import com.ralvevex.app3885.model.network.AccessTokenResponseModel;
import com.ralvevex.app3885.model.settings.NavigationItem;
import com.ralvevex.app3885.model.settings.appconfig.AppConfig;
import com.ralvevex.app3885.model.settings.deliveryprovider.DeliveryProviderXKt;
import com.ralvevex.app3885.model.settings.menu.MenuConfig;
import com.ralvevex.app3885.model.tool.CurrenciesManager;
import com.ralvevex.app3885.server.ServerState;
import com.ralvevex.app3885.util.extension.ZipKt;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The data layer against the stand-in server, its objects joined by the Dagger modules' provider
 * methods as the app's component joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static final int APP_ID = 3885;
    /**
     * Stored in the app-id store by the block test, after which the login-types call answers 423.
     */
    private static final int BLOCKED_APP_ID = 3886;
    private static final String EMAIL = "anna@example.com";
    private static final String PASSWORD = "anna-pass-1";
    /**
     * The unconfined dispatcher starts each repository coroutine on the calling test thread, so no
     * looper or test dispatcher has to be pumped to get a call going; the futures still wait for
     * the network answers.
     */
    private static final CoroutineContext CONTEXT = Dispatchers.getUnconfined();

    private ServerState server;
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private SharedPreferences preferences;
    private Gson gson;
    private AccountManager accountManager;
    private AppIdStorage appIdStorage;
    private Retrofit retrofit;
    private MyAccountRepository myAccountRepository;
    private TokenErrorHandler tokenErrorHandler;
    private final ServerApiModule apis = new ServerApiModule();
    private final RepositoryModule repositories = new RepositoryModule();

    @Before
    public void setUp() {
        // Reset comes first so no session or expired token from an earlier test is still known to
        // the server.
        server = TestServer.reset();
        Application application = RuntimeEnvironment.getApplication();
        RestModule rest = new RestModule();
        preferences = new SharedPreferencesModule().provideSharedPreferences$app_release(application);
        gson = rest.provideGson$app_release();
        // The account manager reads and writes the same preferences as the unread-chat config it
        // is given.
        accountManager = new AccountManagerModule().provideAccountManager$app_release(preferences,
                new UnreadChatNotificationModule().provideUnreadMessagesConfig$app_release(preferences), gson);
        appIdStorage = new AppIdStorageModule().provideAppIdStorage$app_release(preferences);
        // The client is given the same account manager and app-id store the tests later change, so
        // a stored token or the blocked app id reaches the requests without rebuilding the client.
        OkHttpClient client = rest.provideOkHttpClient$app_release(accountManager, appIdStorage,
                rest.provideOkHttpCache$app_release(application));
        retrofit = rest.provideRetrofit$app_release(gson, client);
        // The handler shares the client's account manager, so the tokens it stores after a refresh
        // are the ones retried calls send.
        tokenErrorHandler = new TokenErrorHandlerModule().providesTokenErrorHandler$app_release(
                apis.providesRefreshTokenApi$app_release(retrofit), accountManager);
        myAccountRepository = repositories.providesMyAccountRepository$app_release(
                apis.providesMyAccountApi$app_release(retrofit), tokenErrorHandler);
        // Registering after every object exists means no event from setUp itself lands in the
        // list; the default bus is process-wide, so tearDown must unregister or this instance
        // would keep collecting events in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UnauthorizedReceivedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ShowBlockScreenEvent event) {
        events.add(event);
    }

    @Test
    public void loginStoresTokensAndAccount() throws Exception {
        logIn();

        Account account = accountManager.restoreAccount();
        assertEquals(EMAIL, account.getEmail());
        ServerState.Session session = server.sessionFor(accountManager.restoreAccessToken());
        assertNotNull("the stored access token is the server's", session);
        assertEquals(account.getId(), session.userId);
        assertNotEquals(accountManager.restoreAccessToken(), accountManager.restoreRefreshToken());
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndCallsRetried() throws Exception {
        logIn();
        String expired = accountManager.restoreAccessToken();
        // Every access token the server issued is now refused, while the stored refresh token
        // stays valid.
        server.expireAllAccessTokens();

        // start returns at once, so both calls are in flight together and both meet the expired
        // token.
        CompletableFuture<Account> first = start(myAccountRepository::getAccount);
        CompletableFuture<Account> second = start(myAccountRepository::getAccount);

        assertEquals(EMAIL, result(first).getEmail());
        assertEquals(EMAIL, result(second).getEmail());
        assertNotEquals(expired, accountManager.restoreAccessToken());
        assertNotNull(server.sessionFor(accountManager.restoreAccessToken()));
        // With both calls retried on one refreshed token, the server holds a single live access
        // token; a refresh per call would leave two.
        assertEquals("one refresh for both calls", 1, server.liveAccessTokenCount());
    }

    @Test
    public void unauthorizedAnswerPostsEventAndFailsWhenRefreshFails() throws Exception {
        // Tokens the server never issued, so both the call and the refresh it triggers are
        // refused.
        accountManager.storeToken("unknown-access", "unknown-refresh");

        String failure = failure(myAccountRepository::getAccount);

        // The text is the error callback's code and message joined by a space, as start builds it.
        assertEquals("401 The access token is invalid or has expired", failure);
        assertTrue(events.stream().anyMatch(e -> e instanceof UnauthorizedReceivedEvent));
        // The refused refresh ended the session.
        assertNull(accountManager.restoreAccessToken());
    }

    @Test
    public void errorAnswerReachesErrorCallbackWithCodeAndMessage() throws Exception {
        // A refused login must go to the error callback without the unauthorized path: no event
        // and no stored token.
        String failure = failure((context, ok, failed) ->
                myAccountRepository.login(APP_ID, EMAIL, "wrong-password", context, ok, failed));

        assertEquals("400 The user name or password is incorrect.", failure);
        assertTrue(events.isEmpty());
        assertFalse(accountManager.isTokenExist());
    }

    @Test
    public void blockedAppPostsShowBlockScreenEvent() throws Exception {
        // Requests from now on carry the blocked app id.
        appIdStorage.store(BLOCKED_APP_ID);

        String failure = failure(myAccountRepository::getLoginTypes);

        assertEquals("423 This application is blocked", failure);
        assertTrue(events.stream().anyMatch(e -> e instanceof ShowBlockScreenEvent));
    }

    @Test
    public void appConfigAndMenuRoundTripThroughTheirStores() throws Exception {
        // Built on the same Retrofit and token handler as the account repository.
        AppConfigRepository repository = repositories.providesAppConfigRepository$app_release(
                apis.providesAppConfigApi$app_release(retrofit), tokenErrorHandler);
        // Both at once through zip, as SplashPresenter asks for them.
        Pair<? extends MenuConfig, ? extends AppConfig> configs = result(start((context, ok, failed) ->
                ZipKt.zip(context, repository.getMenuConfig(), repository.getAppConfig(APP_ID), ok, failed)));
        // The app-config store is handed this manager, which works over the same preferences.
        CurrenciesManager currenciesManager = new CurrenciesModule().provideCurrenciesManager$app_release(preferences);
        new MenuConfigStorageModule().provideMenuConfigStorage$app_release(preferences, gson).store(configs.getFirst());
        new AppConfigStorageModule().provideAppConfigStorage$app_release(preferences, gson, currenciesManager)
                .store(configs.getSecond());

        // Fresh stores over the same preferences, as after a restart of the app.
        MenuConfigStorage menu = new MenuConfigStorageModule().provideMenuConfigStorage$app_release(preferences, gson);
        // New instances that hold nothing in memory, so each assertion below can only pass if the
        // values were written to the preferences.
        AppConfigStorage config = new AppConfigStorageModule().provideAppConfigStorage$app_release(preferences, gson,
                new CurrenciesModule().provideCurrenciesManager$app_release(preferences));
        assertTrue(menu.isValid());
        assertEquals(Integer.valueOf(2), menu.findNavigationItemId(NavigationItem.MenuType.SHOP));
        assertEquals("About us", menu.findNavigationItemTitleById(7));
        assertEquals("#1E88E5", menu.getMenuConfig().getAppColors().get(0));
        assertTrue(config.isValid());
        assertEquals("brand-logo.png", config.getAppBrand().getImageName());
        assertEquals("terms-of-use.pdf", config.getTermsOfUserFileName());
        // A third manager built only from the preferences must find currency 2, so the currencies
        // were persisted there too.
        assertEquals("\u20ac", new CurrenciesModule().provideCurrenciesManager$app_release(preferences).findById(2).getSymbolNative());
        assertEquals(50.0, DeliveryProviderXKt.minPriceForFreeShipping(config.getDeliveryProviders().get(0), 1), 0.0);
    }

    /** Logs in as LoginDialogFragmentPresenter does: token, then the account, then the session. */
    private void logIn() throws Exception {
        // The login answer carries both tokens but stores nothing by itself.
        AccessTokenResponseModel token = result(start((context, ok, failed) ->
                myAccountRepository.login(APP_ID, EMAIL, PASSWORD, context, ok, failed)));
        // Tokens are stored before the account call because that call is authorized with the
        // stored token; swapped, it would be refused.
        accountManager.storeToken(token.getAccessToken(), token.getRefreshToken());
        Account account = result(start(myAccountRepository::getAccount));
        // Saves the account so restoreAccount returns it later, as the first test checks.
        LoggedUserSessionHelper.INSTANCE.logInUser(accountManager, account);
    }

    /** A repository call in the app's callback form. */
    private interface Call<T> {
        /**
         * Matches the repositories' parameter order, so method references such as getAccount fit
         * directly.
         */
        void run(CoroutineContext context, Function1<T, Unit> onSuccess, Function2<Integer, String, Unit> onFailed);
    }

    /** Starts the call; the error callback's code and message fail the future. */
    private static <T> CompletableFuture<T> start(Call<T> call) {
        CompletableFuture<T> outcome = new CompletableFuture<>();
        // Both callbacks may run on any thread; the future is the only hand-off. An error of code
        // 401 with message "x" fails it with the text "401 x".
        call.run(CONTEXT, value -> unit(outcome.complete(value)),
                (code, message) -> unit(outcome.completeExceptionally(new IllegalStateException(code + " " + message))));
        return outcome;
    }

    private static <T> T result(CompletableFuture<T> outcome) throws Exception {
        try {
            // The bound turns a callback that never fires into a TimeoutException instead of a
            // hanging test.
            return outcome.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Unwraps to the "code message" text so a failed test shows the server's answer.
            throw new AssertionError("failed: " + e.getCause().getMessage());
        }
    }

    /** The error callback's "code message". */
    private static String failure(Call<?> call) throws Exception {
        try {
            // fail throws an AssertionError, which the catch below does not take, so a success
            // fails the test; the return only satisfies the compiler.
            fail("succeeded: " + start(call).get(20, TimeUnit.SECONDS));
            return null;
        } catch (ExecutionException e) {
            return e.getCause().getMessage();
        }
    }

    /**
     * Adapts the boolean from complete to the Unit the Kotlin callbacks must return.
     */
    private static Unit unit(Object ignored) {
        return Unit.INSTANCE;
    }
}
