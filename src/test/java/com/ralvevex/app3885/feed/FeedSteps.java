package com.ralvevex.app3885.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** What a user does on the feed and profile screens: start (signed in), find, tap, type. */
public final class FeedSteps {

    public static final int APP = 3885;
    public static final int ANNA = 101;

    private FeedSteps() {
    }

    /** Starts the app, signed in as {@code userId} (as after a login) unless it is null, and waits for the menu. */
    public static AppRun start(Integer userId, Consumer<ServerState.AppData> prepare) {
        freshEventBus();
        AppRun app = AppRun.start(state -> {
            if (prepare != null) prepare.accept(state.app(APP));
            if (userId == null) return;
            JsonObject tokens = state.issueTokens(APP, userId);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            prefs.edit().putString("com.ralvevex.app3885::ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                    .putString("com.ralvevex.app3885::REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                    .putString("com.ralvevex.app3885::ACCOUNT_PREF", state.app(APP).user(userId).toString()).commit();
        });
        app.waitFor(MenuActivity.class);
        return app;
    }

    /**
     * The screens of the tests before (never destroyed, in the same class loader) stay subscribed
     * to the default EventBus and would act on this test's events: each test gets a new one.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain text post of the app's admin, dated {@code createdOn}. */
    public static JsonObject post(int id, String createdOn, String text) {
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("createdOn", createdOn);
        post.addProperty("description", text);
        post.add("attachments", new com.google.gson.JsonArray());
        return post;
    }

    /** The shown fragment of this type anywhere in the activity (nested ones too), once resumed. */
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

    /** Taps the drawer item with this title. */
    public static void openDrawerItem(AppRun app, String title) {
        tap(find(app.current.findViewById(R.id.navigation_recycler), text(title)));
    }

    public static RecyclerView recycler(Fragment screen, int id) {
        return screen.requireView().findViewById(id);
    }

    /** The row of the list that shows this text, once it is shown. */
    public static View row(AppRun app, RecyclerView list, String text) {
        View[] found = new View[1];
        app.waitUntil("a row with '" + text + "'", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findOrNull(list.getChildAt(i), text(text)) != null) return (found[0] = list.getChildAt(i)) != null;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        return found[0];
    }

    /** Waits for a shown text, then taps it (or the nearest clickable view holding it). */
    public static void tapText(AppRun app, String text) {
        app.waitForText(text);
        tap(find(app.current.getWindow().getDecorView(), v -> v.isShown() && text(text).test(v)));
    }

    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    public static void type(View root, int editTextId, String text) {
        ((EditText) root.findViewById(editTextId)).setText(text);
    }

    public static Predicate<View> text(String text) {
        return v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text);
    }

    public static View find(View root, Predicate<View> match) {
        View found = findOrNull(root, match);
        if (found == null) throw new AssertionError("No matching view on the screen");
        return found;
    }

    public static View findOrNull(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findOrNull(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the news feed that shows this text. */
    public static View feedRow(AppRun app, String text) {
        return row(app, recycler(waitForScreen(app, com.ralvevex.app3885.fragment.feed.newsfeed.BaseNewsFeedFragment.class), R.id.recycler), text);
    }

    /** Taps the button with this text in the latest dialog. */
    public static void tapInDialog(AppRun app, String button) {
        app.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(find(dialog.getWindow().getDecorView(), text(button)));
    }

    public static void waitForToast(AppRun app, String text) {
        app.waitUntil("toast '" + text + "'", () -> {
            Toast toast = ShadowToast.getLatestToast();
            View view = toast == null ? null : toast.getView();
            return view != null && findOrNull(view, text(text)) != null || text.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /**
     * The next activity the app starts for another app (share sheet, picker): AppRun.idle() drops
     * those, so this runs the looper itself until one is started.
     */
    public static Intent waitForForeignIntent(AppRun app) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(app.current).getNextStartedActivity();
            if (next != null) return next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("No activity was started");
    }
}
