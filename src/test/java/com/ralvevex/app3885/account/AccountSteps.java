package com.ralvevex.app3885.account;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ralvevex.app3885.AppRun;

/** What a user does on the account screens: open the drawer's items, tap, type, read toasts. */
final class AccountSteps extends com.ralvevex.app3885.Steps {

    static final String ACCESS = "com.ralvevex.app3885::ACCESS_TOKEN_PREF";

    private AccountSteps() {
    }

    /** Opens the side menu, taps the item with this title, lets the menu close. */
    static void openDrawerItem(AppRun app, String title) {
        tap(drawerItem(app, title));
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
