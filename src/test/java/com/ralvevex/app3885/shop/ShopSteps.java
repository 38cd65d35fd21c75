package com.ralvevex.app3885.shop;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import com.ralvevex.app3885.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;
import java.util.function.Predicate;

/** What a shopper does: start the app, open the shop, tap, type, read toasts and dialogs. */
final class ShopSteps {

    static final int APP = 3885;
    static final int ANNA = 101;

    private ShopSteps() {
    }

    /** Starts the app (with Anna signed in, as after a login, when {@code signedIn}) and opens the shop. */
    static AppRun openShop(boolean signedIn, Consumer<ServerState.AppData> prepare) {
        AppRun app = AppRun.start(state -> {
            if (prepare != null) prepare.accept(state.app(APP));
            if (!signedIn) return;
            JsonObject tokens = state.issueTokens(APP, ANNA);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            prefs.edit().putString("com.ralvevex.app3885::ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                    .putString("com.ralvevex.app3885::REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                    .putString("com.ralvevex.app3885::ACCOUNT_PREF", state.app(APP).user(ANNA).toString()).commit();
        });
        app.waitFor(MenuActivity.class);
        // Opens the side menu with the toolbar's menu button, then taps its Shop item.
        tap(find(app.current.getWindow().getDecorView(), v -> v instanceof ImageButton && v.getParent() instanceof Toolbar));
        app.waitUntil("the side menu", () -> findOrNull(app.current.findViewById(R.id.navigation_recycler), text("Shop")) != null);
        tap(find(app.current.findViewById(R.id.navigation_recycler), text("Shop")));
        waitForScreen(app, BaseShopCategoriesFragment.class);
        return app;
    }

    static AppRun openShop(boolean signedIn) {
        return openShop(signedIn, null);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitForScreen(AppRun app, Class<T> screen) {
        app.waitUntil(screen.getSimpleName(), () -> screen.isInstance(screen(app)) && screen(app).isResumed());
        return (T) screen(app);
    }

    static Fragment screen(AppRun app) {
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Browses the shop: taps each shown text in turn (categories, then a product). */
    static void tapTexts(AppRun app, String... texts) {
        for (String text : texts) {
            app.waitForText(text);
            tap(find(app.current.getWindow().getDecorView(), text(text)));
        }
    }

    /** Taps the view with this id on the screen, or in the latest dialog when the screen has none shown. */
    static void tap(AppRun app, int id) {
        app.waitUntil("view " + app.current.getResources().getResourceEntryName(id), () -> view(app, id) != null);
        tap(view(app, id));
    }

    static View view(AppRun app, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View onScreen = app.current.getWindow().getDecorView().findViewById(id);
        if (onScreen != null && onScreen.isShown()) return onScreen;
        View inDialog = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return inDialog != null && inDialog.isShown() ? inDialog : null;
    }

    /** Taps the view, or its nearest clickable parent, as a finger would. */
    static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && !(target instanceof CompoundButton) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    static void type(AppRun app, int id, String text) {
        ((EditText) view(app, id)).setText(text);
    }

    static Predicate<View> text(String text) {
        return v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** The first view under root (depth first) that matches; fails when none does. */
    static View find(View root, Predicate<View> match) {
        View found = findOrNull(root, match);
        if (found == null) throw new AssertionError("No matching view on the screen");
        return found;
    }

    static View findOrNull(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findOrNull(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || !(toast.getView() instanceof TextView) ? null : ((TextView) toast.getView()).getText().toString();
    }

    static void waitForToast(AppRun app, String text) {
        app.waitUntil("toast '" + text + "'", () -> text.equals(lastToast()));
    }
}
