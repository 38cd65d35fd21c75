package com.ralvevex.app3885.feed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** What a user does on the feed and profile screens: start (signed in), find, tap, type. */
public final class FeedSteps extends com.ralvevex.app3885.Steps {

    private FeedSteps() {
    }

    /** Starts the app, signed in as {@code userId} (as after a login) unless it is null, and waits for the menu. */
    public static AppRun start(Integer userId, Consumer<ServerState.AppData> prepare) {
        AppRun app = AppRun.start(state -> {
            if (prepare != null) prepare.accept(state.app(APP));
            if (userId == null) return;
            storeSession(state, userId);
        });
        app.waitFor(MenuActivity.class);
        return app;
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

    /** Taps the drawer item with this title. */
    public static void openDrawerItem(AppRun app, String title) {
        tap(drawerItem(app, title));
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

    /** The comments whose rows the list shows whole, top to bottom. */
    public static List<String> shownComments(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) rows.add(row);
        }
        rows.sort(Comparator.comparingInt(View::getTop));
        return rows.stream().map(row -> ((TextView) row.findViewById(R.id.user_comment)).getText().toString()).collect(Collectors.toList());
    }

    /** Waits for a shown text, then taps it (or the nearest clickable view holding it). */
    public static void tapText(AppRun app, String text) {
        app.waitForText(text);
        tap(find(app.current.getWindow().getDecorView(), v -> v.isShown() && text(text).test(v)));
    }

    public static void type(View root, int editTextId, String text) {
        ((EditText) root.findViewById(editTextId)).setText(text);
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

}
