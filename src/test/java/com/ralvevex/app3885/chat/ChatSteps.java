package com.ralvevex.app3885.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.ralvevex.app3885.TestServer;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.service.ChatService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What a user does on the chat and gallery screens: sign in, open the drawer, tap, type; what another member sends. */
public final class ChatSteps {

    public static final int APP = 3885;
    public static final int ANNA = 101;
    public static final int BEN = 102;

    private ChatSteps() {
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

    /** Runs the chat service that the menu started, as the system would. */
    public static ChatService runChatService() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ChatService.class.getName())) {
                return Robolectric.buildService(ChatService.class, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError("The app started no chat service");
    }

    /** Taps the drawer item with this title and waits for the section's screen. */
    public static <T extends Fragment> T openSection(AppRun app, String title, Class<T> screen) {
        app.waitFor(MenuActivity.class);
        tap(find(app.current.findViewById(R.id.navigation_recycler),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText())));
        return waitForScreen(app, screen);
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
        tap(find(app.current.getWindow().getDecorView(),
                v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())));
    }

    /** Taps the view, or its nearest clickable parent, as a finger would. */
    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    public static void type(AppRun app, int editTextId, String text) {
        ((EditText) app.current.findViewById(editTextId)).setText(text);
    }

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

    public static void waitForToast(AppRun app, String text) {
        app.waitUntil("toast '" + text + "'", () -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && toast.getView() instanceof TextView && text.contentEquals(((TextView) toast.getView()).getText());
        });
    }

    /** A call to the server as another member's device makes it (e.g. Ben sends a message); answers the body. */
    public static String call(AppRun app, int userId, String method, String path, String json) {
        String token = app.server.issueTokens(APP, userId).get("access_token").getAsString();
        Request request = new Request.Builder().url(TestServer.URL + path).header("Authorization", "Bearer " + token)
                .header("appId", String.valueOf(APP))
                .method(method, RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) throw new AssertionError(path + " answered " + response.code());
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
