package com.ralvevex.app3885.about;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.server.ServerState;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** What a user does in the about and add-on screens: open the drawer's items, click, read dialogs. */
final class AboutSteps extends com.ralvevex.app3885.Steps {

    private AboutSteps() {
    }

    /** Starts the app and opens the drawer item with this title. */
    static AppRun open(String drawerItem, Consumer<ServerState> prepare) {
        AppRun app = AppRun.start(prepare);
        tap(drawerItem(app, drawerItem));
        return app;
    }

    /** Scrolls the list down, as a user does, until it shows this text; returns the view that shows it. */
    static View reveal(AppRun app, RecyclerView list, String text) {
        app.waitUntil("'" + text + "' in the list", () -> {
            if (withText(list, text) != null) return true;
            list.scrollBy(0, 48);
            return false;
        });
        return withText(list, text);
    }

    /** Clicks the view that shows this text, or the nearest clickable view around it. */
    static void click(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows '" + text + "'", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static View withText(View root, String text) {
        return findOrNull(root, v -> v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim()));
    }

    /** The root view of the dialog shown last. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** The intent the app started last (AppRun.idle() drops the ones for other apps, so read it first). */
    static Intent sent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
