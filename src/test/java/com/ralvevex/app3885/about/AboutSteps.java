package com.ralvevex.app3885.about;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** What a user does in the about and add-on screens: open the drawer's items, click, read dialogs. */
final class AboutSteps {

    private AboutSteps() {
    }

    /** Starts the app and opens the drawer item with this title. */
    static AppRun open(String drawerItem, Consumer<ServerState> prepare) {
        AppRun app = AppRun.start(prepare);
        app.waitFor(MenuActivity.class);
        app.waitUntil("drawer", () -> withText(app.current.findViewById(R.id.navigation_recycler), drawerItem) != null);
        click(app.current.findViewById(R.id.navigation_recycler), drawerItem);
        return app;
    }

    /** Clicks the view that shows this text, or the nearest clickable view around it. */
    static void click(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows '" + text + "'", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
