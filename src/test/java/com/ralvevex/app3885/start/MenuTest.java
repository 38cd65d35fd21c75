/*
 * Drives the started app through its side menu, with each test building the server state it needs
 * in the start callback and waiting on MenuActivity before acting. StartSteps supplies the drawer
 * taps, screen waits and dialog reads, while AppRun holds the current activity, the fake server
 * and the wait helpers. The tests cover switching sections in the three templates, the back path,
 * a config popup, the share prompt driven by stored preferences, and log out ending the server
 * session.
 */
package com.ralvevex.app3885.start;

import static com.ralvevex.app3885.start.StartSteps.APP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.fragment.events.list.BaseEventsFragment;
import com.ralvevex.app3885.fragment.feed.newsfeed.BaseNewsFeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu: side menus of the three templates, home and back, popups, share prompt, log out. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** In each template the side menu opens and switches the section. */
    @Test
    public void sideMenuSwitchesSectionInEachTemplate() {
        // Each template gets its own app run, and the same steps must reach the events screen in
        // all of them.
        for (String template : new String[]{"BLUEBERRY", "SUBSTANCE", "VIOLET_DREAMS"}) {
            AppRun app = AppRun.start(s -> StartSteps.useTemplate(s, template));
            app.waitFor(MenuActivity.class);
            StartSteps.waitForScreen(app, BaseNewsFeedFragment.class);
            StartSteps.openMenu(app);
            StartSteps.tapDrawerItem(app, "Events");
            StartSteps.settleMenu(app);
            StartSteps.waitForScreen(app, BaseEventsFragment.class);
            // Finishing the activity and idling closes this run before the next template starts a
            // new one.
            app.current.finish();
            app.idle();
        }
    }

    /** Back from a section opened from the menu returns to the first section. */
    @Test
    public void backReturnsToTheFirstSection() {
        AppRun app = AppRun.start();
        app.waitFor(MenuActivity.class);
        StartSteps.openMenu(app);
        StartSteps.tapDrawerItem(app, "Events");
        StartSteps.waitForScreen(app, BaseEventsFragment.class);
        // Back from the events section must land on the news feed, the section shown at start.
        app.current.onBackPressed();
        StartSteps.waitForScreen(app, BaseNewsFeedFragment.class);
    }

    /** A popup of the app's config shows when its section opens. */
    @Test
    public void sectionOpensItsPopup() {
        JsonObject popup = new JsonObject();
        popup.addProperty("title", "Workshop on Friday");
        popup.addProperty("description", "Latte art for beginners");
        // The trigger names the section whose opening shows this popup, here Events.
        popup.addProperty("trigger", "EVENTS");
        AppRun app = AppRun.start(s -> {
            JsonArray popups = new JsonArray();
            popups.add(popup);
            s.app(APP).config.add("appPopups", popups);
        });
        app.waitFor(MenuActivity.class);
        // No dialog shows at launch, so the popup seen later comes from opening Events.
        assertTrue(StartSteps.dialogTexts().isEmpty());
        StartSteps.tapDrawerItem(app, "Events");
        app.waitUntil("the popup", () -> StartSteps.dialogTexts().contains("Workshop on Friday"));
        assertTrue(StartSteps.dialogTexts().contains("Latte art for beginners"));
    }

    /** After an hour in the app, the share prompt shares the app's text. */
    @Test
    public void sharePromptSharesTheApp() {
        // 3,600,000 ms is one hour; commit writes it synchronously, so the value is stored before
        // the app starts and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("com.ralvevex.app3885::TILL_SHARE_DURATION_PREF", 3_600_000L).commit();
        AppRun app = AppRun.start();
        app.waitFor(MenuActivity.class);
        app.waitUntil("the share prompt", () -> StartSteps.dialogTexts().contains("Do you like the app? Share it with your friends."));
        StartSteps.tapDialogText("Share");
        // Share starts a chooser, and the share intent itself travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Blue Bean - coffee, workshops and more", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("com.ralvevex.app3885::IS_SHARED_PREF", false));
    }

    /** Log out from the side menu ends the session on the server and forgets the account. */
    @Test
    public void logOutEndsTheSession() {
        // A one-element array lets the start callback hand back the session token, since a lambda
        // can only capture effectively final locals.
        String[] token = new String[1];
        AppRun app = AppRun.start(s -> token[0] = StartSteps.storeSession(s, StartSteps.ANNA));
        app.waitFor(MenuActivity.class);
        StartSteps.openMenu(app);
        StartSteps.tap(app.current.findViewById(R.id.logout_container));
        // The server must drop the session for that token, and then the stored account key must
        // vanish from the default preferences.
        app.waitUntil("the session to end", () -> app.server.sessionFor(token[0]) == null);
        app.waitUntil("the account to be forgotten", () -> !PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).contains("com.ralvevex.app3885::ACCOUNT_PREF"));
    }
}
