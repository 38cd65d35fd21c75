package com.ralvevex.app3885.booking;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

/** What a user does on the booking and events screens: open a section, tap, type, read toasts. */
public final class BookingSteps {

    public static final int APP = 3885;
    public static final int ANNA = 101;

    private BookingSteps() {
    }

    /** Starts the app with Anna signed in (her tokens and account stored as after a login). */
    public static AppRun startSignedIn() {
        AppRun app = AppRun.start(state -> {
            JsonObject tokens = state.issueTokens(APP, ANNA);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            prefs.edit().putString("com.ralvevex.app3885::ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                    .putString("com.ralvevex.app3885::REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                    .putString("com.ralvevex.app3885::ACCOUNT_PREF", state.app(APP).user(ANNA).toString()).commit();
        });
        app.waitFor(MenuActivity.class);
        return app;
    }

    /** Opens the menu with the toolbar's menu button, taps the item with this title, waits for its screen. */
    public static void openSection(AppRun app, String title, Class<? extends Fragment> screen) {
        app.waitFor(MenuActivity.class);
        View drawer = app.current.findViewById(R.id.navigation_recycler);
        app.waitUntil("the menu button", () -> findOrNull(app.current.getWindow().getDecorView(),
                v -> v instanceof ImageButton && v.isShown() && v.getParent() instanceof Toolbar) != null);
        tap(find(app.current.getWindow().getDecorView(), v -> v instanceof ImageButton && v.isShown() && v.getParent() instanceof Toolbar));
        app.waitUntil("the menu item " + title, () -> findOrNull(drawer, v -> isText(v, title)) != null);
        tap(find(drawer, v -> isText(v, title)));
        waitForScreen(app, screen);
    }

    private static boolean isText(View view, String text) {
        return view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitForScreen(AppRun app, Class<T> screen) {
        app.waitUntil(screen.getSimpleName(), () -> screen.isInstance(screen(app)) && screen(app).isResumed());
        return (T) screen(app);
    }

    public static Fragment screen(AppRun app) {
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits for a shown text, then taps it (or the nearest clickable view holding it). */
    public static void tapText(AppRun app, String text) {
        app.waitForText(text);
        tap(find(app.current.getWindow().getDecorView(), v -> isText(v, text)));
    }

    /** Taps the view, or its nearest clickable parent, as a finger would. */
    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    public static void type(View root, int editTextId, String text) {
        ((EditText) root.findViewById(editTextId)).setText(text);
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
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    public static void waitForToast(AppRun app, String text) {
        app.waitUntil("toast '" + text + "'", () -> text.equals(lastToast()));
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
