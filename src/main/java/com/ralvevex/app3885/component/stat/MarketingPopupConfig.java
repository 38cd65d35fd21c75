/*
 * Keeps the state for the rate and share prompts in SharedPreferences. It holds done flags, a rate
 * attempt counter checked against Configuration.DEFAULT_RATE_COUNTER_THRESHOLD, and accumulated
 * share time checked against a stored threshold. Callers add to the counters and ask the "reached"
 * tests; nothing here shows a dialog.
 */
package com.ralvevex.app3885.component.stat;

import android.content.SharedPreferences;

import com.ralvevex.app3885.Configuration;

/**
 * Counters for the rate and share dialogs: the rate dialog waits for a number of attempts, the
 * share dialog for an amount of time spent in the app (the threshold doubles each time the user
 * declines).
 */
public class MarketingPopupConfig {

    private static final String IS_RATED_PREF = "com.ralvevex.app3885::IS_RATED_PREF";
    private static final String IS_SHARED_PREF = "com.ralvevex.app3885::IS_SHARED_PREF";
    private static final String TILL_RATE_COUNTER_PREF = "com.ralvevex.app3885::TILL_RATE_COUNTER_PREF";
    private static final String TILL_SHARE_DURATION_PREF = "com.ralvevex.app3885::TILL_SHARE_DURATION_PREF";
    private static final String SHARE_TIME_THRESHOLD_PREF = "com.ralvevex.app3885::SHARE_TIME_THRESHOLD_PREF";

    private final SharedPreferences sharedPreferences;

    public MarketingPopupConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isRated() {
        return sharedPreferences.getBoolean(IS_RATED_PREF, false);
    }

    public void setIsRatedTrue() {
        sharedPreferences.edit().putBoolean(IS_RATED_PREF, true).apply();
    }

    /**
     * A missing counter reads as 0, so the first call stores 1.
     */
    public void incrementTillRateCounter() {
        sharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF,
                sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0) + 1).apply();
    }

    public void clearTillRateCounter() {
        // Removing the key makes the counter read as 0 again.
        sharedPreferences.edit().remove(TILL_RATE_COUNTER_PREF).apply();
    }

    public boolean isCounterForRateReached() {
        // The threshold counts as reached on equality: with a threshold of 5, the fifth increment
        // makes this true.
        return sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0) >= Configuration.DEFAULT_RATE_COUNTER_THRESHOLD;
    }

    public boolean isShared() {
        return sharedPreferences.getBoolean(IS_SHARED_PREF, false);
    }

    public void setIsSharedTrue() {
        sharedPreferences.edit().putBoolean(IS_SHARED_PREF, true).apply();
    }

    public void increaseTillShareDuration(long duration) {
        // Durations are added in whatever unit callers pass, and are compared with the threshold
        // in that same unit.
        sharedPreferences.edit().putLong(TILL_SHARE_DURATION_PREF, tillShareSessionDuration() + duration).apply();
    }

    public long tillShareSessionDuration() {
        return sharedPreferences.getLong(TILL_SHARE_DURATION_PREF, 0L);
    }

    public boolean isSessionForShareExpired() {
        return tillShareSessionDuration() >= shareTimeThreshold();
    }

    /**
     * The user put sharing off: wait twice as long, counted from now.
     */
    public void doubleShareTimeThreshold() {
        // Both edits go through one apply. For example, a threshold of 10 with 12 accumulated
        // becomes a threshold of 20 with 0 accumulated, so isSessionForShareExpired stays false
        // until 20 more are added.
        sharedPreferences.edit()
                .putLong(SHARE_TIME_THRESHOLD_PREF, shareTimeThreshold() * 2)
                .remove(TILL_SHARE_DURATION_PREF)
                .apply();
    }

    private long shareTimeThreshold() {
        // Until the first doubling no threshold is stored, so the default applies; after that the
        // stored value wins.
        return sharedPreferences.getLong(SHARE_TIME_THRESHOLD_PREF, Configuration.DEFAULT_SHARE_TIME_THRESHOLD);
    }
}
