package com.ralvevex.app3885;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** What a user does on any screen: sign in, find and tap views, wait for screens and toasts. Each area's steps extend it. */
public class Steps {

    public static final int APP = 3885;
    public static final int ANNA = 101;

    protected Steps() {
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores a user's tokens and account as a login leaves them, so the app starts signed in; answers the access token. */
    public static String storeSession(ServerState state, int userId) {
        JsonObject tokens = state.issueTokens(APP, userId);
        prefs().edit().putString("com.ralvevex.app3885::ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                .putString("com.ralvevex.app3885::REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("com.ralvevex.app3885::ACCOUNT_PREF", state.app(APP).user(userId).toString()).commit();
        return tokens.get("access_token").getAsString();
    }

    /** Starts the app with this user signed in and waits for the menu. */
    public static AppRun startSignedIn(int userId, Consumer<ServerState> prepare) {
        AppRun app = AppRun.start(state -> {
            storeSession(state, userId);
            if (prepare != null) prepare.accept(state);
        });
        app.waitFor(MenuActivity.class);
        return app;
    }

    /** Lets the side menu slide: a DrawerLayout moves only as frames are drawn, which Robolectric doesn't do by itself. */
    public static void settleMenu(AppRun app) {
        View window = app.current.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            app.idle();
            window.draw(canvas);
        }
    }

    /** Opens the side menu with the toolbar's menu button and lets it slide open. */
    public static void openMenu(AppRun app) {
        app.waitFor(MenuActivity.class);
        Toolbar toolbar = (Toolbar) find(app.current.getWindow().getDecorView(), v -> v instanceof Toolbar && v.isShown());
        tap(find(toolbar, v -> v instanceof ImageButton && ((ImageButton) v).getDrawable() == toolbar.getNavigationIcon()));
        settleMenu(app);
    }

    /** Opens the side menu and scrolls it until the item with this title shows; answers the item's title view. */
    public static View drawerItem(AppRun app, String title) {
        openMenu(app);
        View drawer = app.current.findViewById(R.id.navigation_recycler);
        Predicate<View> item = v -> v instanceof TextView && title.contentEquals(((TextView) v).getText());
        app.waitUntil("drawer item " + title, () -> {
            if (findOrNull(drawer, item) != null) return true;
            drawer.scrollBy(0, 100);
            return false;
        });
        return find(drawer, item);
    }

    /** The fragment of the menu's container. */
    public static Fragment screen(AppRun app) {
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The shown fragment of this type anywhere in the activity (nested forms too), once resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitForScreen(AppRun app, Class<T> type) {
        Fragment[] found = new Fragment[1];
        app.waitUntil(type.getSimpleName(), () -> app.current instanceof FragmentActivity && (found[0] = findFragment(
                ((FragmentActivity) app.current).getSupportFragmentManager().getFragments(), type)) != null);
        return (T) found[0];
    }

    private static Fragment findFragment(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null) return fragment;
            Fragment child = fragment.isAdded() ? findFragment(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** Taps the view, or its nearest clickable parent, as a finger would. */
    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    public static Predicate<View> text(String text) {
        return v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text);
    }

    /** The first view under root (depth first) that matches; fails when none does. */
    public static View find(View root, Predicate<View> match) {
        View found = findOrNull(root, match);
        if (found == null) throw new AssertionError("No matching view on the screen");
        return found;
    }

    public static View findOrNull(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findOrNull(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the latest toast (the app shows its messages in a TextView toast). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || !(toast.getView() instanceof TextView) ? null : ((TextView) toast.getView()).getText().toString();
    }

    public static void waitForToast(AppRun app, String text) {
        app.waitUntil("toast '" + text + "'", () -> {
            Toast toast = ShadowToast.getLatestToast();
            View view = toast == null ? null : toast.getView();
            return view != null && findOrNull(view, text(text)) != null || text.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Runs the service the app started, as the system would; null when the app started none of this type. */
    public static <T extends Service> T runStartedService(Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        return null;
    }
}
