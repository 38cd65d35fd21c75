package com.ralvevex.app3885.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;

import java.util.function.Predicate;

/** What a user does on the account screens: open the drawer's items, tap, type, read toasts. */
final class AccountSteps extends com.ralvevex.app3885.Steps {

    static final String ACCESS = "com.ralvevex.app3885::ACCESS_TOKEN_PREF";

    private AccountSteps() {
    }

    /** Opens the side menu with the toolbar's menu button, taps the item with this title, lets the menu close. */
    static void openDrawerItem(AppRun app, String title) {
        openMenu(app);
        View drawer = app.current.findViewById(R.id.navigation_recycler);
        Predicate<View> item = v -> v instanceof TextView && title.contentEquals(((TextView) v).getText());
        // The user scrolls the drawer down until the item shows.
        app.waitUntil("drawer item " + title, () -> {
            if (findOrNull(drawer, item) != null) return true;
            drawer.scrollBy(0, 100);
            return false;
        });
        tap(find(drawer, item));
        settleMenu(app);
    }

    static void openMenu(AppRun app) {
        app.waitFor(MenuActivity.class);
        Toolbar toolbar = (Toolbar) find(app.current.getWindow().getDecorView(), v -> v instanceof Toolbar && v.isShown());
        tap(find(toolbar, v -> v instanceof ImageButton && ((ImageButton) v).getDrawable() == toolbar.getNavigationIcon()));
        settleMenu(app);
    }

    static void tapId(Fragment screen, int id) {
        tap(screen.requireView().findViewById(id));
    }

    static void type(Fragment screen, int editTextId, String text) {
        ((EditText) screen.requireView().findViewById(editTextId)).setText(text);
    }

    static boolean signedIn() {
        return prefs().contains("com.ralvevex.app3885::ACCOUNT_PREF");
    }
}
