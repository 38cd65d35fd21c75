package com.ralvevex.app3885.account;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;
import java.util.function.Predicate;

/** What a user does on the account screens: open the drawer's items, tap, type, read toasts. */
final class AccountSteps {

    static final int APP = 3885;
    static final int ANNA = 101;
    static final String ACCESS = "com.ralvevex.app3885::ACCESS_TOKEN_PREF";

    private AccountSteps() {
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores a user's tokens and account as a login leaves them, so the app starts signed in. */
    static void storeSession(ServerState state, int userId) {
        JsonObject tokens = state.issueTokens(APP, userId);
        prefs().edit().putString(ACCESS, tokens.get("access_token").getAsString())
                .putString("com.ralvevex.app3885::REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("com.ralvevex.app3885::ACCOUNT_PREF", state.app(APP).user(userId).toString()).commit();
    }

    static AppRun startSignedIn(int userId, Consumer<ServerState> prepare) {
        AppRun app = AppRun.start(state -> {
            storeSession(state, userId);
            if (prepare != null) prepare.accept(state);
        });
        app.waitFor(MenuActivity.class);
        return app;
    }

    /** Taps the drawer item with this title. */
    static void openDrawerItem(AppRun app, String title) {
        app.waitFor(MenuActivity.class);
        View drawer = app.current.findViewById(R.id.navigation_recycler);
        Predicate<View> item = v -> v instanceof TextView && title.contentEquals(((TextView) v).getText());
        // The user scrolls the drawer down until the item shows.
        app.waitUntil("drawer item " + title, () -> {
            if (findOrNull(drawer, item) != null) return true;
            drawer.scrollBy(0, 100);
            return false;
        });
        tap(find(drawer, item));
    }

    /** The shown fragment of this type anywhere in the menu (nested forms too), once resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitForScreen(AppRun app, Class<T> type) {
        Fragment[] found = new Fragment[1];
        app.waitUntil(type.getSimpleName(), () -> (found[0] = findFragment(
                ((FragmentActivity) app.current).getSupportFragmentManager().getFragments(), type)) != null);
        return (T) found[0];
    }

    private static Fragment findFragment(java.util.List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null) return fragment;
            Fragment child = fragment.isAdded() ? findFragment(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    static Fragment screen(AppRun app) {
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    static void tapId(Fragment screen, int id) {
        tap(screen.requireView().findViewById(id));
    }

    static void type(Fragment screen, int editTextId, String text) {
        ((EditText) screen.requireView().findViewById(editTextId)).setText(text);
    }

    static View find(View root, Predicate<View> match) {
        View found = findOrNull(root, match);
        if (found == null) throw new AssertionError("No matching view on the screen");
        return found;
    }

    static View findOrNull(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findOrNull(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    static void waitForToast(AppRun app, String text) {
        app.waitUntil("toast '" + text + "'", () -> text.equals(lastToast()));
    }

    static boolean signedIn() {
        return prefs().contains("com.ralvevex.app3885::ACCOUNT_PREF");
    }
}
