/*
 * Starts the app under varied server state, launch extras, device location and locale, and checks
 * what the start path does. It covers the splash's error toasts and whether the splash closes, the
 * admin preview's way back, the block screen, the location reaching the server, and the layout
 * direction per language. The default locale is process-wide, so the field captured at
 * construction and the @After hook put it back for the tests that change it.
 */
package com.ralvevex.app3885.start;

import static com.ralvevex.app3885.start.StartSteps.APP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.UserLocationService;
import com.ralvevex.app3885.activity.BlockScreenActivity;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.activity.splash.SplashActivity;
import com.ralvevex.app3885.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.function.Consumer;

/** The start: splash, configuration, preview mode, block screen, location, language. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Captured when the test instance is created, before any test changes the default.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    /** What the splash says when the server's menu or configuration can't start the app; it stays or closes. */
    @Test
    public void splashTellsWhyTheAppCannotStart() {
        // Four broken server states, each with its toast text and whether the splash closes; only
        // the cleared config closes it.
        assertSplashSays(s -> s.app(APP).menu.add("navigationItems", new com.google.gson.JsonArray()), "Menu config is wrong", false);
        assertSplashSays(s -> s.app(APP).config.keySet().clear(), "This application doesn't exist", true);
        // Removing a single key, the brand image name or the currencies, is enough for the splash
        // to refuse to go on.
        assertSplashSays(s -> s.app(APP).config.getAsJsonObject("brand").remove("imageName"), "The application brand wasn't set up", false);
        assertSplashSays(s -> s.app(APP).config.remove("currencies"), "The application settings is invalid", false);
    }

    /**
     * Waits for the toast, idles, then requires the splash to still be current; the message
     * doubles as the assert label, so a failing case names itself.
     */
    private static void assertSplashSays(Consumer<ServerState> prepare, String message, boolean closes) {
        AppRun app = AppRun.start(prepare);
        StartSteps.waitForToast(app, message);
        app.idle();
        assertTrue(app.current instanceof SplashActivity);
        assertEquals(message, closes, app.current.isFinishing());
    }

    /** Started with an app id (the admin preview), the drawer offers the way back to the admin. */
    @Test
    public void previewOfAnotherAppOffersBackToAdmin() {
        // Launching with the app-id extra runs the app as a preview, which puts Back to admin in
        // the drawer.
        AppRun app = AppRun.start(null, appIdExtra(APP));
        app.waitFor(MenuActivity.class);
        StartSteps.tapDrawerItem(app, "Back to admin");
        app.idle();
        // Going back to the admin finishes the menu activity.
        assertTrue(app.current.isFinishing());
    }

    /** The server answers that the app is blocked: the block screen shows. */
    @Test
    public void blockedAppShowsTheBlockScreen() {
        // Launched with this app id, the fake server answers that the app is blocked, so the start
        // ends at the block screen.
        AppRun app = AppRun.start(null, appIdExtra(3886));
        app.waitFor(BlockScreenActivity.class);
        // The shown texts become the failure message, so a mismatch prints what the screen shows.
        assertTrue(app.texts().toString(), app.texts().contains("This app is blocked"));
    }

    /** With location permission the splash starts the location service, which sends the device's location. */
    @Test
    public void locationServiceSendsTheLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(32.08);
        location.setLongitude(34.78);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and its last known fix set before the start, so the location
        // service has a location to send.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        AppRun app = AppRun.start();
        app.waitFor(MenuActivity.class);
        assertNotNull(StartSteps.runStartedService(UserLocationService.class));
        app.waitUntil("the location on the server", () -> !app.server.app(APP).locations.isEmpty());
        JsonObject sent = app.server.app(APP).locations.get(0);
        // The coordinates are compared with a 1e-6 tolerance because they come back as doubles
        // read from JSON.
        assertEquals(32.08, sent.get("latitude").getAsDouble(), 1e-6);
        assertEquals(34.78, sent.get("longitude").getAsDouble(), 1e-6);
    }

    /** An Arabic device lays the menu out right to left; a Kramer app is always in English. */
    @Test
    public void languageSetsTheLayoutDirection() {
        // First run: Arabic device, plain app, right-to-left layout.
        Locale.setDefault(new Locale("ar"));
        AppRun app = AppRun.start();
        app.waitFor(MenuActivity.class);
        assertEquals(View.LAYOUT_DIRECTION_RTL, app.current.getWindow().getDecorView().getLayoutDirection());

        // Set again so the second run also starts from Arabic, whatever the first run left as
        // default.
        Locale.setDefault(new Locale("ar"));
        app = AppRun.start(s -> s.app(APP).config.addProperty("isKramerApp", true));
        app.waitFor(MenuActivity.class);
        // With the Kramer flag the default locale ends as English and the layout goes back to left
        // to right.
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_LTR, app.current.getWindow().getDecorView().getLayoutDirection());
    }

    /**
     * Builds the launch extras for AppRun.start, holding the app id under APP_ID_EXTRA.
     */
    static Bundle appIdExtra(int appId) {
        Bundle extras = new Bundle();
        extras.putInt("APP_ID_EXTRA", appId);
        return extras;
    }
}
