package com.ralvevex.app3885.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.TestServer;
import com.ralvevex.app3885.service.ChatService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What a user does on the chat and gallery screens: sign in, open the drawer, tap, type; what another member sends. */
public final class ChatSteps extends com.ralvevex.app3885.Steps {

    public static final int BEN = 102;

    private ChatSteps() {
    }

    /** Starts the app with Anna signed in (her tokens and account stored as after a login). */
    public static AppRun startSignedIn() {
        return startSignedIn(ANNA, null);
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

    /** Opens the side menu, scrolls to the item with this title, taps it and waits for the section's screen. */
    public static <T extends Fragment> T openSection(AppRun app, String title, Class<T> screen) {
        tap(drawerItem(app, title));
        settleMenu(app);
        return waitForScreen(app, screen);
    }

    /** Waits for a shown text, then taps it (or the nearest clickable view holding it). */
    public static void tapText(AppRun app, String text) {
        app.waitForText(text);
        tap(find(app.current.getWindow().getDecorView(),
                v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())));
    }

    public static void type(AppRun app, int editTextId, String text) {
        ((EditText) app.current.findViewById(editTextId)).setText(text);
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
