package com.ralvevex.app3885.booking;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app3885.AppRun;

import org.robolectric.RuntimeEnvironment;

/** What a user does on the booking and events screens: open a section, tap, type, read toasts. */
public final class BookingSteps extends com.ralvevex.app3885.Steps {

    private BookingSteps() {
    }

    /** Starts the app with Anna signed in (her tokens and account stored as after a login). */
    public static AppRun startSignedIn() {
        return startSignedIn(ANNA, null);
    }

    /** Opens the menu with the toolbar's menu button, taps the item with this title, waits for its screen. */
    public static void openSection(AppRun app, String title, Class<? extends Fragment> screen) {
        tap(drawerItem(app, title));
        waitForScreen(app, screen);
    }

    /** Scrolls the list row by row until a row shows this text; returns that text view. */
    public static View scrollTo(AppRun app, RecyclerView list, String text) {
        int[] next = {0};
        app.waitUntil("a row showing " + text, () -> {
            if (findOrNull(list, v -> isText(v, text)) != null) return true;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            if (count > 0) list.scrollToPosition(next[0]++ % count);
            return false;
        });
        return find(list, v -> isText(v, text));
    }

    private static boolean isText(View view, String text) {
        return view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    /** Waits for a shown text, then taps it (or the nearest clickable view holding it). */
    public static void tapText(AppRun app, String text) {
        app.waitForText(text);
        tap(find(app.current.getWindow().getDecorView(), v -> isText(v, text)));
    }

    public static void type(View root, int editTextId, String text) {
        ((EditText) root.findViewById(editTextId)).setText(text);
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
