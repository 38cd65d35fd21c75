/*
 * Stores a single boolean under a fixed key. isDialogShown, getDialogShown and isPopupAlreadyShown
 * all read that same value, which is false until setDialogShown writes it.
 */
package com.ralvevex.app3885.component.stat;

import android.content.SharedPreferences;

/**
 * Remembers whether the login popup has been shown; an activity's onDestroy resets the flag.
 */
public class LoginPopupConfig {

    private static final String DIALOG_SHOWN_PREF = "com.ralvevex.app3885::LOGIN_DIALOG_SHOWN_PREF";

    private final SharedPreferences sharedPreferences;

    public LoginPopupConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isDialogShown() {
        return sharedPreferences.getBoolean(DIALOG_SHOWN_PREF, false);
    }

    public boolean getDialogShown() {
        return isDialogShown();
    }

    public void setDialogShown(boolean dialogShown) {
        // apply writes to disk in the background, but the next read in this process already sees
        // the new value.
        sharedPreferences.edit().putBoolean(DIALOG_SHOWN_PREF, dialogShown).apply();
    }

    public boolean isPopupAlreadyShown() {
        return isDialogShown();
    }
}
