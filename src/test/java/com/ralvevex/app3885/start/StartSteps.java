package com.ralvevex.app3885.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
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
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Steps of the start jobs: the template, the session, the drawer, toasts, dialogs and started services. */
public final class StartSteps {

    public static final int APP = 3885;
    public static final int ANNA = 101;

    private StartSteps() {
    }

    /**
     * Puts the app style's template types (BLUEBERRY, SUBSTANCE, VIOLET_DREAMS) and the matching drawer;
     * VIOLET_DREAMS has no main template, so the seeded one stays.
     */
    public static void useTemplate(ServerState state, String template) {
        JsonObject style = state.app(APP).config.getAsJsonObject("appStyle");
        for (String type : new String[]{"mainTemplateType", "feedTemplateType", "galleryTemplateType", "shopTemplateType", "bookingTemplateType"}) {
            if (!type.equals("mainTemplateType") || !template.equals("VIOLET_DREAMS")) style.addProperty(type, template);
        }
        state.app(APP).menu.addProperty("menuType", template.equals("BLUEBERRY") ? "ESSENTIAL" : template);
    }

    /** Stores the user's tokens and account as a login leaves them. */
    static String storeSession(ServerState state, int userId) {
        JsonObject tokens = state.issueTokens(APP, userId);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("com.ralvevex.app3885::ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                .putString("com.ralvevex.app3885::REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("com.ralvevex.app3885::ACCOUNT_PREF", state.app(APP).user(userId).toString()).commit();
        return tokens.get("access_token").getAsString();
    }

    /** Opens the side menu with the toolbar's menu button. */
    static void openMenu(AppRun app) {
        Toolbar toolbar = (Toolbar) find(app.current.getWindow().getDecorView(), v -> v instanceof Toolbar && v.isShown());
        find(toolbar, v -> v instanceof ImageButton && ((ImageButton) v).getDrawable() == toolbar.getNavigationIcon()).performClick();
        settleMenu(app);
    }

    /** Lets the side menu slide: a DrawerLayout moves only as frames are drawn, which Robolectric doesn't do by itself. */
    static void settleMenu(AppRun app) {
        View window = app.current.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            app.idle();
            window.draw(canvas);
        }
    }

    static void tapDrawerItem(AppRun app, String title) {
        app.waitFor(MenuActivity.class);
        tap(find(app.current.findViewById(R.id.navigation_recycler),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText())));
    }

    static Fragment screen(AppRun app) {
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void waitForScreen(AppRun app, Class<?> type) {
        app.waitUntil(type.getSimpleName(), () -> type.isInstance(screen(app)) && screen(app).isResumed());
    }

    static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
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

    /** The texts of the dialog on top, empty when none shows. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            findOrNull(dialog.getWindow().getDecorView(), v -> {
                if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
                return false;
            });
        }
        return texts;
    }

    static void tapDialogText(String text) {
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())));
    }

    /** Runs the service the app started, as the system would; null when the app started none of this type. */
    static <T extends Service> T runStartedService(Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        return null;
    }
}
